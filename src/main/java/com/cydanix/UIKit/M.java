/*
 * Provides debug logging switched by constant flags, lenient string-to-int parsing, and font
 * selection by language code with a shared Typeface cache. Font lookups first try tryGetFontByLang
 * for a per-language override, then fall back to getFontByLang or to the UIFont family and style.
 * They end in getTypefaceByValue, which creates a typeface from the assets once per cache name and
 * returns that same object afterwards.
 */
package com.cydanix.UIKit;

import android.graphics.Typeface;
import android.os.Process;
import android.util.Log;

import com.cydanix.kelimeavi.MainView;

import java.util.Hashtable;

public class M {

	public static final String idDebugTag = "debug-id";
	public static final String defaultTextFieldKey = "default-textfield";
	public static final boolean DEBUG = false;

	static public void fdbg(String str) {
		// Adds the calling thread's priority to each message and always logs, unlike dbg.
		Log.d(idDebugTag, String.format("%d %s", Process.getThreadPriority(Process.myTid()), str));
	}

	static public void dbg(String msg) {
		// All three flags are false constants as declared, so nothing is logged. With logging on,
		// every message is logged; otherwise only messages starting with "**" are, and only when
		// both localLogging and verboseLogging are on.
		if (logging) {
			fdbg(msg);
		} else if (localLogging && verboseLogging && msg.startsWith("**")) {
			fdbg(msg);
		}
	}
	
	public static int toInt(String string) {
		return toInt(string, 0);
	}
	
	public static int toInt(String string, int defaultV) {
		if (string != null)
			try {
				// Null or unparsable text returns defaultV; for example, toInt("12a") prints a
				// stack trace and gives 0.
				return Integer.parseInt(string);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		return defaultV;
	}
	
	public static final boolean logging = false;
	public static final boolean localLogging = false;
	public static final boolean verboseLogging = false;

	public static String getFontByLang(final String lang) {
		String out = tryGetFontByLang(lang);
		if (out == null)
			out = "fonts/hnb.ttf";
		return out;
	}
	
	public static String tryGetFontByLang(final String lang) {
		// The match ignores case, so "AZ" and "az" are the same; null means the language has no
		// font override.
		if (lang.equalsIgnoreCase("az"))
			return "fonts/HelveticaNeue-Condensed Bold.ttf";
		else if (lang.equalsIgnoreCase("kk"))
			return "fonts/arial.ttf";
		return null;
	}

	/**
	 * Keyed by names the callers choose, not by file paths, so a name always returns the typeface
	 * first created for it, whatever file a later call passes.
	 */
	private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	public static Typeface getTypefaceByValue(String name, String file) {
		// Locking the whole check-and-create stops two threads from creating and caching different
		// typefaces for one name; MainView.assetManager must be set before the first miss.
		synchronized (typefaceCache) {
			Typeface out = typefaceCache.get(name);
			if (out == null) {
				out = Typeface.createFromAsset(MainView.assetManager, file);
				typefaceCache.put(name, out);
			}
			return out;
		}
	}

	public static Typeface getTypefaceByLang(String lang) {
		return getTypefaceByValue(lang, getFontByLang(lang));
	}
	
	public static Typeface getTypefaceForFont(UIFont font, String lang) {
		String f = tryGetFontByLang(lang);
		// A language override beats the requested font and is cached under the language code.
		if (f != null)
			return getTypefaceByValue(lang, f);
		
		// Only TrebuchetMS in bold or normal style and the BD family load bundled files; any other
		// family or style, such as italic TrebuchetMS, goes to Typeface.create and is not cached.
		if (font.family.equals("TrebuchetMS")) {
			if (Typeface.BOLD == font.style)
				return getTypefaceByValue("TMS_BOLD", "fonts/trebucbd.ttf");
			else if (font.style == Typeface.NORMAL)
				return getTypefaceByValue("TMS", "fonts/trebuc.ttf");
		} else if (font.family.equals("BD")) {
			return getTypefaceByValue("bd-cartoon-shout",
					"fonts/BD_Cartoon_Shout.ttf");
		}
		return Typeface.create(font.family, font.style);
	}

	public static Typeface getTypefaceForTextField(UIFont font, String lang) {
		String f = tryGetFontByLang(lang);
		if (f != null)
			return getTypefaceByValue(lang, f);

		// The first call that reaches here decides the cached default, and later calls get that
		// typeface whatever font they pass.
		synchronized (typefaceCache) {
			Typeface out = typefaceCache.get(defaultTextFieldKey);
			if (out == null) {
				out = Typeface.create(font.family, font.style);
				typefaceCache.put(defaultTextFieldKey, out);
			}
			return out;
		}
	}
}
