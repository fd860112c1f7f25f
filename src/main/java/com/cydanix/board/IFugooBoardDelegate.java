/*
 * The board calls wordEntered for each word the player traces, and marks it by the code it gets
 * back.
 */
package com.cydanix.board;

public interface IFugooBoardDelegate {
	// 1 found, 2 not a word, 3 found before, 0 no mark
	int wordEntered(String word);
}
