/*
 * Plays training rounds on the real board and checks the round's clock, scoring, popup and answer
 * list. home() picks a language and starts from the picker, open() taps training and start() also
 * picks a game type and joins. Words go in either by dragging a finger over cells found by path()
 * and trace(), or straight through wordEntered. GameManager.currentManager holds the round's
 * words, counts and times that the assertions compare against, and Flow.idle moves the clock
 * forward.
 */
package com.cydanix.kelimeavi;

import static org.junit.Assert.*;
import static java.util.stream.Collectors.joining;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.Hangul.KoJamoAutomata;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.board.FugooBoard;
import com.cydanix.board.FugooCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class TrainingRoundTest {

	@Test
	public void trainingRoundIsPlayedOnTheBoardUntilItsAnswers() {
		HomeView home = home("EN");
		WaitingSP sp = (WaitingSP) open(home).waitingView;
		// Rational and 120 s chosen; unlimited without pro opens the shop; the next round keeps both.
		Flow.tap(sp.btn_rasyonel);
		Flow.tap(sp.btn_yuzyirmi);
		Flow.tap(sp.btn_limitsiz);
		assertTrue(sp.delegate.isFinishing());
		assertTrue(Flow.next(1000) instanceof ShopView);
		GameView game = open(home);
		// The kept choice is 120 s, stored as 120000 ms.
		assertEquals(120000, GameManager.currentManager.roundTime);
		assertEquals(2, GameManager.currentManager.gameType);
		Flow.tap(((WaitingSP) game.waitingView).btn_klasik);
		Flow.tap(((WaitingSP) game.waitingView).btn_joinGame);
		GameManager m = GameManager.currentManager;
		// The started board's data is saved under boardText in the settings.
		assertTrue(H.gameSettings.getString("boardText", "").contains(m.gameData));
		assertEquals("01:59", game.lbl_timeLeft.getText().toString()); // a second after the start

		// A traced word turns green, scores and is listed; again it turns blue; a non-word red.
		String word = m.allWords.get(0);
		// Finds the cells that spell the word by backtracking over neighbours.
		List<FugooCell> cells = path(game.board, word);
		// The hint count of 3-letter words before the find; the first word is taken to be three
		// letters.
		String left = m.letterCount.get("3");
		assertEquals(1, drag(game.board, cells));
		Flow.idle(300);
		assertTrue(Flow.texts(game).contains(word));
		assertEquals("1", game.lbl_myScore.getText().toString());
		assertEquals(String.valueOf(Integer.parseInt(left) - 1), game.hintMap.get("3").getText().toString());
		// Tracing the same cells again marks them blue (3), and a two-cell prefix, not a word,
		// marks them red (2).
		assertEquals(3, drag(game.board, cells));
		assertEquals(2, drag(game.board, cells.subList(0, 2)));

		// X pauses the clock in the options popup; closing it runs the clock again.
		Flow.tap(game.btn_Exit);
		GamePopupView popup = (GamePopupView) Flow.next(1000);
		String paused = game.lbl_timeLeft.getText().toString();
		Flow.idle(5000);
		assertEquals(paused, game.lbl_timeLeft.getText().toString());
		// The popup's first button closes it, and the clock runs again.
		Flow.tap(button(popup.vi_main));
		assertNotEquals(paused, game.lbl_timeLeft.getText().toString());

		// Time up: the answers are listed by length and a tapped answer is traced on the board.
		Flow.idle((m.timeLeft() - 28) * 1000L);
		assertEquals("00:00", game.lbl_timeLeft.getText().toString());
		assertFalse(game.board.enabled);
		List<String> answers = new ArrayList<>();
		// Builds the expected list by putting a "n letters" header wherever the length changes, so
		// CAT, DOG, STREAM gives "3 letters", CAT, DOG, "6 letters", STREAM; this assumes allWords
		// is grouped by length.
		int len = 0;
		for (String w : m.allWords) {
			if (w.length() != len)
				answers.add((len = w.length()) + " letters");
			answers.add(w);
		}
		assertTrue(Collections.indexOfSubList(Flow.texts(game), answers) >= 0);
		Flow.idle(2000);
		int last = m.allWords.size() - 1;
		// Each answer row has the id of its index plus 100; its second child is the tappable word.
		Flow.tap(((ViewGroup) game.sv_wordsMiddle.contentView.findViewById(last + 100)).getChildAt(1));
		String answer = m.allWords.get(last);
		assertEquals(answer, game.tf_sozluk.getText().toString());
		// The cells lit with overlay 1 hold the answer's letters, compared after sorting both.
		assertEquals(Stream.of(answer.split("")).sorted().collect(joining()),
				game.board.allCells.stream().filter(c -> c.overlay == 1).map(c -> c.letter).sorted().collect(joining()));
	}

	@Test
	public void popupStartsANewBoardOrQuits() {
		GameView game = start(home("EN"), sp -> sp.btn_klasik);
		game.wordEntered(GameManager.currentManager.allWords.get(0));
		for (int result : new int[] {2, 3}) {
			Flow.tap(game.btn_Exit);
			GamePopupView popup = (GamePopupView) Flow.next(1000);
			Flow.tap(result == 2 ? popup.btn_resume : popup.btn_newGame);
			// The popup's result code is handed to the game by hand, together with the intent the
			// game started for a result.
			shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent,
					shadowOf(popup).getResultCode(), null);
		}
		// "New game" (result 2) cleared the found words and the list; "quit" (3) closed the round.
		assertTrue(GameManager.currentManager.foundWords.isEmpty());
		assertEquals(0, game.sv_wordsMiddle.contentView.getChildCount());
		assertTrue(game.isFinishing());
	}

	@Test
	public void wordsScoreByTypeAndRepeatsOrNonWordsScoreNothing() {
		HomeView home = home("EN");
		GameManager m = GameManager.currentManager;
		// Classic: each word scores by its length.
		GameView game = start(home, sp -> sp.btn_klasik);
		// w4 is the first 4-letter word on the board.
		String w3 = m.allWords.get(0), w4 = m.allWords.stream().filter(w -> w.length() == 4).findFirst().get();
		assertEquals(1, game.wordEntered(w3));
		assertEquals(1, game.wordEntered(w4));
		assertEquals("3", lastScore(game));
		assertEquals("4", game.lbl_myScore.getText().toString());
		// Found before: 3; not a word: 2, a miss only past two letters.
		assertEquals(3, game.wordEntered(w3));
		assertEquals(2, game.wordEntered("QQQ"));
		assertEquals(2, game.wordEntered("QQ"));
		assertEquals("2|1|1", game.getcds());
		// Rational: each word shows an equal share of the board's score; the count is words found.
		game = start(home, sp -> sp.btn_rasyonel);
		game.wordEntered(m.allWords.get(0));
		// Each word's share is the board's maximum score over its word count, rounded: 100 over 8
		// words is 12.5, shown as 13.
		assertEquals(String.valueOf(Math.round(1.0 * m.maxRoundScore / m.allWords.size())), lastScore(game));
		assertEquals("1", game.lbl_myScore.getText().toString());
		// Idealist: only a word of the board's longest length counts, shown with the time it took.
		game = start(home, sp -> sp.btn_ideaist);
		game.wordEntered(m.allWords.get(0));
		assertEquals("", lastScore(game));
		String longest = m.allWords.get(m.allWords.size() - 1);
		Flow.idle(12000);
		game.wordEntered(longest);
		assertEquals("*", lastScore(game));
		assertEquals(longest, m.longestWord);
		int t = m.longestWordTime;
		// The time shows seconds and milliseconds, so 12345 ms reads 12"345.
		String time = String.format("%02d\"%03d", t / 1000, t % 1000);
		assertEquals(time, game.lbl_myScore.getText().toString());
		// The results of the round show the same time in the player's row.
		ResultView results = null;
		// Checks once a second, for up to 150 s, for the results screen; Flow.next(0) returns at
		// once.
		for (int i = 0; i < 150 && results == null; i++) {
			Flow.idle(1000);
			results = (ResultView) Flow.next(0);
		}
		assertEquals(time, ((TextView) results.findViewById(R.id.rv_3000).findViewById(R.id.rv_7)).getText().toString());
	}

	@Test
	public void koreanRoundShowsWordsAndAnswersAsSyllables() {
		GameView game = start(home("KO"), sp -> sp.btn_klasik);
		GameManager m = GameManager.currentManager;
		// KoJamoAutomata(false) joins jamo into syllables; each word must change under it, so the
		// stored words are jamo and the screen shows syllables.
		KoJamoAutomata ko = new KoJamoAutomata(false);
		game.wordEntered(m.allWords.get(0));
		assertTrue(Flow.texts(game).contains(ko.convert(m.allWords.get(0))));
		Flow.idle((m.timeLeft() - 28) * 1000L);
		List<String> shown = Flow.texts(game);
		for (String w : m.allWords)
			assertTrue(w, !ko.convert(w).equals(w) && shown.contains(ko.convert(w)));
	}

	private static HomeView home(String lang) {
		LanguageView language = Flow.picker();
		// The language is set before the start so the home screen and round use it.
		H.SetGlobLang(lang);
		language.btnStartClick(null);
		HomeView home = (HomeView) Flow.next(3000);
		// Closes the Silver popup through its first button.
		Flow.tap(button(home.silverPopUp.vi_main));
		return home;
	}

	private static GameView open(HomeView home) {
		Flow.tap(button(home.vi_btn_single));
		return (GameView) Flow.next(1000);
	}

	// Opens training, picks a type and starts the round.
	private static GameView start(HomeView home, Function<WaitingSP, UIButton> type) {
		GameView game = open(home);
		Flow.tap(type.apply((WaitingSP) game.waitingView));
		Flow.tap(((WaitingSP) game.waitingView).btn_joinGame);
		return game;
	}

	private static UIButton button(ViewGroup group) {
		// Returns the first UIButton among the group's direct children.
		for (int i = 0; ; i++)
			if (group.getChildAt(i) instanceof UIButton)
				return (UIButton) group.getChildAt(i);
	}

	// The score shown beside the newest word in the list.
	private static String lastScore(GameView game) {
		ViewGroup list = game.sv_wordsMiddle.contentView;
		// The newest row is the list's last child; the score is that row's third child.
		return ((TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(2)).getText().toString();
	}

	// A path of neighbouring cells spelling w (cell i*4+j is column i, row j).
	private static List<FugooCell> path(FugooBoard board, String w) {
		List<FugooCell> p = new ArrayList<>();
		for (FugooCell c : board.allCells)
			if (trace(board, w, c, p))
				return p;
		return null;
	}

	private static boolean trace(FugooBoard board, String w, FugooCell c, List<FugooCell> p) {
		// The cell fails if it is already on the path or its letter is not the next letter of w.
		if (p.contains(c) || !c.letter.equals(w.substring(p.size(), p.size() + 1)))
			return false;
		p.add(c);
		if (p.size() == w.length())
			return true;
		for (FugooCell n : board.allCells)
			if (Math.abs(n.index / 4 - c.index / 4) < 2 && Math.abs(n.index % 4 - c.index % 4) < 2 && trace(board, w, n, p))
				return true;
		// Backtracks: the cell is dropped when no neighbour completes the word.
		p.remove(p.size() - 1);
		return false;
	}

	// Drags a finger across the cells' centres; returns the first cell's mark (1 green, 2 red, 3 blue).
	private static int drag(FugooBoard board, List<FugooCell> cells) {
		// Sends one event more than there are cells: DOWN on the first, MOVE on each one after it,
		// then UP on the last, so 3 cells give DOWN c0, MOVE c1, MOVE c2, UP c2.
		for (int i = 0; i <= cells.size(); i++) {
			FugooCell c = cells.get(Math.min(i, cells.size() - 1));
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, c.getLeft() + c.getWidth() / 2f, c.getTop() + c.getHeight() / 2f, 0));
		}
		// The first cell's overlay holds the mark left by the finished trace.
		return cells.get(0).overlay;
	}
}
