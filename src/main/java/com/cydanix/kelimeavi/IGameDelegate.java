/*
 * GameManager calls these as a round moves on: the start with the board data, remaining-time
 * ticks, the end, the answers and the results.
 */
package com.cydanix.kelimeavi;

import java.util.ArrayList;

// The game screen as GameManager's round clock drives it.
public interface IGameDelegate {
	void newgame();
	String getcds();
	void updateTime(int remaining);
	void gameStarted(String data);
	void gameEnded(boolean positive);
	void showAnswers(String data);
	void showResults(ArrayList<Object> results);
	void exit();
	void longestFound(String word);
}
