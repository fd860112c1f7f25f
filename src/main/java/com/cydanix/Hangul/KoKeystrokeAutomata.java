/*
 * Turns keyboard characters, one at a time, into Hangul syllable parts kept in the inherited
 * choSung, jwungSung and jongSung slots. Every character is first recorded in rawChar. A mapped
 * key is merged into the current syllable where possible; otherwise pushcomp flushes the syllable
 * and the key starts the next one. An unmapped character calls finalization and may be appended to
 * HangulBuffer as is.
 */
package com.cydanix.Hangul;

public class KoKeystrokeAutomata extends KoHangulAutomata {
	public KoKeystrokeAutomata(boolean aForceConvert){
		super(aForceConvert);
	}

	/**
	 * A consonant code is treated as jaeum and any other mapped code as a vowel. Compound letters
	 * are formed by appending ch to the current part's key string and checking whether the joined
	 * string is itself a known key.
	 */
	@Override
	protected void feed(char ch) {

		char[] tk = new char [1];
		tk[0] = ch;

		String token = new String(tk);

		rawChar.add(ch);
		
		if (KoHangul.isInKeyCode(token)){
			char code = KoHangul.getCodefromKey(token);

			if (KoHangul.isJaeum(code)) {
				if (choSung == '\0') {
					// With no initial but with a vowel or final already present, forceConvert
					// flushes and starts fresh; otherwise wordValid is set to 0.
					if (jwungSung == '\0' && jongSung == '\0') {
						choSung = code;
					} else {
						if (forceConvert) {
							pushcomp();
							choSung = code;
						} else {
							wordValid = 0;
						}
					}
				} else {
					// With an initial but no vowel, a second consonant flushes the first one as
					// its own unit.
					if (jwungSung == '\0') {
						if (jongSung == '\0') {
							pushcomp();
							choSung = code;
						} else {
							wordValid = 0;
						}
					} else {
						if (jongSung == '\0') {
							// A getJongsungIdx of -1 means the consonant cannot be a final, so it
							// opens the next syllable instead.
							if (KoHangul.getJongsungIdx(code) == -1) {
								pushcomp();
								choSung = code;
							} else {
								jongSung = code;
							}
						} else {
							String tmps = KoHangul.getKeyfromCode(jongSung);

							int len = tmps.length();

							// Only a one-key final can grow into a two-key compound; a two-key
							// final always flushes.
							if ( len == 1) {

								char[] t = new char[10];
								char[] p = tmps.toCharArray();

								System.arraycopy(p, 0, t, 0, tmps.length());

								t[tmps.length()] = ch;

								tmps = new String(t, 0, tmps.length() + 1);

								if (KoHangul.isInKeyCode(tmps)) {
									jongSung = KoHangul.getCodefromKey(tmps);
								} else {
									pushcomp();
									choSung = code;
								}
							} else if (len == 2) {
								pushcomp();
								choSung = code;
							}
						}
					}
				}
			} else {
				if (jongSung == '\0') {
					if (jwungSung == '\0') {
						jwungSung = code;
					} else {
						// A vowel after a vowel tries to form a compound vowel from the two keys;
						// if they don't combine, the new vowel starts a syllable without an
						// initial.
						char[] t = new char[10];
						String tmps = KoHangul.getKeyfromCode(jwungSung);
						char[] p = tmps.toCharArray();

						System.arraycopy(p, 0, t, 0, tmps.length());

						t[tmps.length()] = ch;

						tmps = new String(t, 0, tmps.length() + 1);

						if (KoHangul.isInKeyCode(tmps)) {
							jwungSung = KoHangul.getCodefromKey(tmps);
						} else {
							pushcomp();
							jwungSung = code;
						}
					}
				} else {
					String tmps = KoHangul.getKeyfromCode(jongSung);

					// A vowel after a final moves the consonant to the next syllable. For a
					// two-key final "ab", "a" stays as the final and "b" becomes the new initial.
					if ( tmps.length() > 1 ) { // 종성이 2자일 때 2자를 쪼개어 줌.
						char[] c = new char[1];

						// 종성 첫 글자 분리
						c[0] = tmps.charAt(0);

						char initialC = KoHangul.getCodefromKey( new String (c, 0, 1) );

						// 종성 둘째 글자 분리
						c[0] = tmps.charAt(1);

						char finalC = KoHangul.getCodefromKey( new String (c, 0, 1) );

						// 종성을 첫째 글자로 교체
						jongSung = initialC;

						pushcomp();

						choSung = finalC;
						jwungSung = code;
					} else {

						char tc = jongSung;
						// The final is cleared before pushcomp so the flushed syllable ends
						// without it.
						jongSung = '\0';
						pushcomp();

						choSung = tc;
						jwungSung = code;
					}
				}
			}

		} else {

			// ch is kept only when finalization returns 0 or 2.
			int result = finalization();
			
			if ( result == 0 || result == 2 ) {
				HangulBuffer.add(ch);
			}
		}
	}

	public static void main(String[] args) {

		KoHangulAutomata ko = new KoKeystrokeAutomata( false);

		System.out.println( ko.convert("wjsgmldnjsdkfa") ) ;

		ko.clear();
	}
}
