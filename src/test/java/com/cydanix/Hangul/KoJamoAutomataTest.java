/*
 * Checks KoJamoAutomata on board jamo: syllable building, compound vowels, double finals at a
 * word's end and their split before a vowel, and the raw return of an invalid word. One case runs
 * KoKeystrokeAutomata on key letters.
 */
package com.cydanix.Hangul;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KoJamoAutomataTest {
	/**
	 * One converter serves every case, as convert clears its state on each call.
	 */
	private final KoHangulAutomata conv = new KoJamoAutomata(false);

	@Test
	public void composesBoardWords() {
		assertEquals("한글", conv.convert("ㅎㅏㄴㄱㅡㄹ"));
		assertEquals("과", conv.convert("ㄱㅗㅏ"));
	}

	@Test
	public void doubleFinalStaysAtWordEndAndSplitsBeforeVowel() {
		assertEquals("닭", conv.convert("ㄷㅏㄹㄱ"));
		assertEquals("값이", conv.convert("ㄱㅏㅂㅅㅇㅣ"));
		assertEquals("달기", conv.convert("ㄷㅏㄹㄱㅣ"));
	}

	@Test
	public void invalidWordComesBackRaw() {
		// The space commits 가 and is appended; the ㅏ after it has no initial, so the following ㄱ
		// marks that word invalid and ㅏㄱ comes back as typed.
		assertEquals("가 ㅏㄱ", conv.convert("ㄱㅏ ㅏㄱ"));
	}

	@Test
	public void keystrokesCompose() {
		assertEquals("전희원앎", new KoKeystrokeAutomata(false).convert("wjsgmldnjsdkfa"));
	}
}
