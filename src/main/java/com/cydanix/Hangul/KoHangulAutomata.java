/*
 * convert clears all state and passes the input one char at a time to a subclass's feed, which
 * fills the three slots, calls pushcomp to commit a syllable and finalization to end a word.
 * rawChar holds the current word's input, and wordStart records where that word's output began in
 * HangulBuffer. A word marked invalid (wordValid 0) can therefore be swapped back to its raw
 * chars. All state is in unsynchronized instance fields, so one instance serves one convert call
 * at a time.
 */
package com.cydanix.Hangul;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Hangul composers: a subclass feeds each char into the choSung, jwungSung and
 * jongSung slots ('\0' when empty); this class commits them as syllables and, unless forceConvert
 * is set, gives back an invalid word's raw input in its place.
 */
public abstract class KoHangulAutomata {
	protected char choSung, jwungSung, jongSung;
	protected boolean forceConvert;
	/**
	 * 1 while the current word is valid; a subclass sets 0, and finalization then swaps the word
	 * for its raw input unless forceConvert is set.
	 */
	protected int wordValid = 1;
	protected List<Character> rawChar = new ArrayList<Character>();
	protected List<Character> HangulBuffer = new ArrayList<Character>();
	// HangulBuffer length when the current word began, where an invalid word is rolled back to.
	private int wordStart;

	public KoHangulAutomata(boolean aForceConvert){
		forceConvert = aForceConvert;
	}

	protected abstract void feed(char ch);

	/** Commits the slots as one syllable, or as lone jamo when they do not make one. */
	protected void pushcomp() {
		int cho = KoHangul.getChosungIdx(choSung);

		if (cho >= 0 && jwungSung != '\0') {
			// The syllable is 0xAC00 + (cho*21 + jung)*28 + jong; for ㅎ(18), ㅏ(0) and ㄴ(4) that is
			// 0xAC00 + 378*28 + 4 = U+D55C, 한.
			HangulBuffer.add((char) (0xAC00 + (cho * 21 + KoHangul.getJwungsungIdx(jwungSung)) * 28 + KoHangul.getJongsungIdx(jongSung)));
		} else {
			// Without an initial or a medial no syllable exists, so each filled slot is committed
			// as its own jamo in slot order.
			for (char c : new char[] {choSung, jwungSung, jongSung}) {
				if (c != '\0')
					HangulBuffer.add(c);
			}
		}
		choSung = jwungSung = jongSung = '\0';
	}

	/**
	 * Ends the word. Returns 1 when the word was invalid and replaced by its raw input (which holds
	 * the char ending it), else 2 when a syllable was pending and 0 when none was.
	 */
	protected int finalization() {
		// Taken before pushcomp, because pushcomp empties the slots.
		int result = (choSung == '\0' && jwungSung == '\0' && jongSung == '\0') ? 0 : 2;

		pushcomp();
		if (wordValid == 0 && !forceConvert) {
			// Removes everything the word produced since wordStart, including syllables pushcomp
			// already committed in the middle of the word, before the raw chars are put back.
			HangulBuffer.subList(wordStart, HangulBuffer.size()).clear();
			HangulBuffer.addAll(rawChar);
			result = 1;
		}
		// An empty rawChar makes convert record a new wordStart at the next char.
		rawChar.clear();
		wordValid = 1;
		return result;
	}

	public void clear() {
		choSung = jwungSung = jongSung = '\0';
		wordValid = 1;
		rawChar.clear();
		HangulBuffer.clear();
		wordStart = 0;
	}

	public String convert(String in) {
		clear();
		for (char ch : in.toCharArray()) {
			// A new word starts here: at the first char and again after every finalization has
			// emptied rawChar.
			if (rawChar.isEmpty())
				wordStart = HangulBuffer.size();
			feed(ch);
		}
		// Commits the last word, since no ending char reached feed to end it.
		finalization();

		StringBuilder sb = new StringBuilder();
		for (char c : HangulBuffer)
			sb.append(c);
		return sb.toString();
	}
}
