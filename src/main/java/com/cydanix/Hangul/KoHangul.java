/*
 * Converts between dubeolsik key strings and the compatibility jamo U+3131..U+3163, and gives each
 * jamo's position in the three orders used to build precomposed syllables. KEYS is indexed by code
 * minus 0x3131, so getCodefromKey and getKeyfromCode undo each other over that range. The three
 * index methods supply the numbers for the syllable formula in KoHangulAutomata.pushcomp.
 */
package com.cydanix.Hangul;

import java.util.Arrays;
import java.util.List;

/**
 * Hangul tables: the dubeolsik keys of the compatibility jamo (U+3131..U+3163, in code order) and
 * the initial, medial and final orders of the precomposed syllables.
 */
public final class KoHangul {
	/**
	 * 51 entries, one for each code from U+3131 to U+3163 (0x3163 - 0x3131 = 50), so an entry's
	 * position is its code offset and the order must not change; compound jamo have two-letter
	 * keys such as "fr".
	 */
	private static final List<String> KEYS = Arrays.asList(("r R rt s sw sg e E f fr fa fq ft fx fv fg a q Q qt t T d w W c z x v g"
			+ " k o i O j p u P h hk ho hl y n nj np nl b m ml l").split(" "));
	private static final String CHO = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final String JUNG = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
	/**
	 * Index 0 is '\0', so a syllable without a final adds 0 and the 27 finals add 1 to 27.
	 */
	private static final String JONG = "\0ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";

	private KoHangul() {
	}

	static boolean isInKeyCode(String key) {
		return KEYS.contains(key);
	}

	static char getCodefromKey(String key) {
		// An unknown key makes indexOf return -1 and the result U+3130, so join checks isInKeyCode
		// before calling this.
		return (char) (0x3131 + KEYS.indexOf(key));
	}

	/** The key(s) of a compatibility jamo, or null for any other char. */
	static String getKeyfromCode(char code) {
		return code >= 0x3131 && code <= 0x3163 ? KEYS.get(code - 0x3131) : null;
	}

	static boolean isJaeum(char code) {
		return code >= 'ㄱ' && code <= 'ㅎ';
	}

	static int getChosungIdx(char code) {
		// Gives -1 for a vowel and for a consonant that cannot begin a syllable, such as ㄳ, which
		// sends pushcomp to its lone-jamo branch.
		return code == '\0' ? -1 : CHO.indexOf(code);
	}

	static int getJwungsungIdx(char code) {
		return JUNG.indexOf(code);
	}

	/** 0 for '\0' (no final), -1 for a consonant that cannot be a final. */
	static int getJongsungIdx(char code) {
		return JONG.indexOf(code);
	}
}
