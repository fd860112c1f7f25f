/*
 * Each compatibility jamo goes into KoHangulAutomata's slots: consonants fill the initial or final
 * slot, vowels fill the medial slot, and join builds a compound jamo from the two keys put
 * together. When a char cannot extend the pending syllable, pushcomp commits it and the char
 * starts the next one. A char outside the jamo range ends the word through finalization.
 */
package com.cydanix.Hangul;

/**
 * Composes Hangul from compatibility jamo (one board cell each) with KoKeystrokeAutomata's rules:
 * pairs join into compound vowels and double finals, and a final moves to the next syllable
 * before a vowel (a double final gives up its second part).
 */
public class KoJamoAutomata extends KoHangulAutomata {
	public KoJamoAutomata(boolean aForceConvert){
		super(aForceConvert);
	}

	// The jamo that a and b make together (ㅗ+ㅏ=ㅘ, ㄹ+ㄱ=ㄺ), or '\0'.
	private static char join(char a, char b) {
		// For ㄹ (f) and ㄱ (r) the key is "fr", found in KEYS at ㄺ; a pair with no entry gives
		// '\0'.
		String keys = KoHangul.getKeyfromCode(a) + KoHangul.getKeyfromCode(b);
		return KoHangul.isInKeyCode(keys) ? KoHangul.getCodefromKey(keys) : '\0';
	}

	@Override
	protected void feed(char ch) {
		rawChar.add(ch);

		if (KoHangul.getKeyfromCode(ch) == null) {
			// A non-jamo char ends the word; it is appended unless the raw word (holding it) was.
			if (finalization() != 1)
				HangulBuffer.add(ch);
		} else if (KoHangul.isJaeum(ch)) {
			if (jwungSung == '\0' || choSung == '\0') {
				if (choSung == '\0' && jwungSung == '\0') {
					choSung = ch;
				} else if (choSung != '\0' || forceConvert) {
					pushcomp();
					choSung = ch;
				} else {
					// A consonant after a lone vowel with no initial marks the word invalid and is
					// left out of the slots; it returns only through rawChar when finalization
					// restores the raw word.
					wordValid = 0;
				}
			} else if (jongSung == '\0' && KoHangul.getJongsungIdx(ch) > 0) {
				jongSung = ch;
			} else {
				// A second consonant may extend a single final into a double one (ㄹ then ㄱ gives
				// ㄺ); otherwise it opens the next syllable.
				char j = jongSung == '\0' ? '\0' : join(jongSung, ch);

				if (j != '\0') {
					jongSung = j;
				} else {
					pushcomp();
					choSung = ch;
				}
			}
		} else if (jongSung == '\0') {
			char j = jwungSung == '\0' ? ch : join(jwungSung, ch);

			// A medial that cannot join the new vowel ends the syllable, and the vowel stands
			// alone in the next one.
			if (j == '\0') {
				pushcomp();
				j = ch;
			}
			jwungSung = j;
		} else {
			String keys = KoHangul.getKeyfromCode(jongSung);
			char next = jongSung;

			// A double final has a two-key entry: for ㄺ (fr) ㄹ stays and ㄱ opens the next
			// syllable, so ㄷㅏㄹㄱㅣ gives 달기; a single final moves whole.
			if (keys.length() > 1) {
				jongSung = KoHangul.getCodefromKey(keys.substring(0, 1));
				next = KoHangul.getCodefromKey(keys.substring(1));
			} else {
				jongSung = '\0';
			}
			pushcomp();
			choSung = next;
			jwungSung = ch;
		}
	}
}
