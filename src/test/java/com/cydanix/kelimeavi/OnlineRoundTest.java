/*
 * Plays online rounds against the test GameServer with its clock shifted so a round is at a chosen
 * point when the game opens. lobby ties GameServer.clock to the looper's uptime, so server time
 * moves only as Flow.idle moves the looper, and wallClock puts real time back after each test.
 * until polls a condition between 200 ms idles, and submitted reads the last score query from the
 * server's request log.
 */
package com.cydanix.kelimeavi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.net.URL;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineRoundTest {
	/**
	 * Points by word length, used as an index: a 3-letter word scores 1, a 9-letter word 43, and
	 * lengths 0 to 2 score nothing.
	 */
	private static final int[] POINTS = {0, 0, 0, 1, 3, 7, 13, 21, 31, 43, 57};

	@After
	public void wallClock() {
		// Restores real time so a shifted clock does not carry into the next test.
		GameServer.clock = System::currentTimeMillis;
	}

	@Test
	public void playsARoundRanksThePlayerAndStartsTheNext() throws Exception {
		WelcomeView welcome = welcome(home());
		GameManager m = GameManager.currentManager;
		assertEquals(m.nick, welcome.lbl_username_welcome.getText().toString());
		// The server's round has 25 s left when the game opens.
		ActivityController<GameView> c = lobby(welcome, 25);
		GameView game = c.get();
		WaitingMP lobby = (WaitingMP) game.waitingView;
		// The lobby counts down to the next round and joins it when its join window opens.
		assertTrue(lobby.isVisiable && !lobby.btn_joinGame.isEnabled());
		// A delta of 1 lets the label be one tick apart from timeLeft.
		assertEquals(m.timeLeft(), Integer.parseInt(lobby.lbl_time.getText().toString()), 1);
		// The round the lobby joins is the one after the current gameID.
		int round = m.gameID + 1;
		until(() -> !lobby.isVisiable);
		assertEquals(round, m.gameID);
		// Ten rivals in this round: four score above the player, six below.
		for (int i = 0; i < 10; i++)
			new URL("http://wordgameen.example/servicesV2_EN/submit.php?udid=rival" + i + "&gameid=" + round
					+ "&gamemode=1&classicscore=" + (i < 4 ? 1000 : 0) + "&totalwords=1&longestword=X&longestwordtime=90000&xp=0").openStream().close();
		// Lets the rival scores land before words are entered.
		Flow.idle(3000);
		String shortest = m.allWords.get(0), longest = m.allWords.get(m.allWords.size() - 1);
		assertEquals(1, game.wordEntered(shortest));
		assertEquals(1, game.wordEntered(longest));
		// The same word entered again gets 3, and QQQ gets 2 as no word.
		assertEquals(3, game.wordEntered(shortest));
		assertEquals(2, game.wordEntered("QQQ"));
		// For a 3-letter and a 9-letter word this is 1 + 43 = 44.
		int score = POINTS[shortest.length()] + POINTS[longest.length()];

		// At 30 s left: the answers and the score.
		until(() -> m.currentStage == GameManager.GameStage.SHOW_ANSWERS);
		// Every answer must appear among the visible texts.
		assertTrue(Flow.texts(game).containsAll(m.allWords));
		// The whole query in its field order; each '|' of cds is sent as %7C, longestwordtime may
		// be any number and anything may follow the last &.
		assertTrue(submitted().matches("xp=" + score + "&gameid=" + round + "&gametype=MP&gamemode=1&classicscore=" + score
				+ "&totalwords=2&longestword=" + longest + "&longestwordtime=\\d+&cds=2%7C1%7C1&.*"));

		until(() -> m.currentStage == GameManager.GameStage.SHOW_RESULT);
		// Pausing and stopping the game hands the screen to the results activity, which is built
		// next.
		c.pause().stop();
		ResultView results = (ResultView) Flow.next(1000);
		// Fifth of eleven: own row marked in the list and repeated below it, rating up, countdown.
		View row = results.list_results.getChildAt(4), mine = results.findViewById(R.id.rv_3000);
		assertEquals(H.CAPS(m.nick), ((TextView) row.findViewById(R.id.rv_6)).getText().toString());
		assertTrue(shows(row.findViewById(R.id.rv_1), "results_me_classic"));
		assertEquals("5", ((TextView) mine.findViewById(R.id.rv_2)).getText().toString());
		assertEquals(String.valueOf(score), ((TextView) mine.findViewById(R.id.rv_7)).getText().toString());
		assertTrue(shows(results.iv_ratingDiff, "move-up"));
		// The remaining seconds are matched loosely, anything from 10 to 14.
		assertTrue(results.lbl_footer.getText().toString().matches("Next game in 1[0-4] s"));

		// The results close as the next round starts, and the game shows its board.
		until(results::isFinishing);
		// The game comes back to the front once the results have closed.
		c.restart().resume();
		Flow.idle(1000);
		assertEquals(round + 1, m.gameID);
		assertTrue(game.board.enabled && !lobby.isVisiable);
		// The first cell must hold the first letter of the fourth ~-separated field of the board
		// data.
		assertEquals(m.gameData.split("~")[3].substring(0, 1), game.board.allCells.get(0).letter);

		// A submission's tid has a bit for each word found, past the 31st word too.
		m.allWords.clear();
		m.foundWords.clear();
		for (int i = 0; i < 41; i++)
			m.allWords.add("W" + i);
		m.foundWords.put("W0", "FOUND");
		m.foundWords.put("W40", "FOUND");
		// Words 0 and 40 give bits 0 and 40, 2^40 + 1 = 1099511627777, which a 32-bit int could
		// not hold.
		assertEquals(BigInteger.ONE.setBit(40).toString(), m.getTid());
	}

	@Test
	public void everyWordRoundJoinedMidwayLocksANonProBoardTenSecondsEarly() {
		// The server's round has 60 s left when the game opens.
		GameView game = lobby(welcome(home()), 60).get();
		GameManager m = GameManager.currentManager;
		m.silverPro = false; // as the settings' Silver Pro switch does
		WaitingMP lobby = (WaitingMP) game.waitingView;
		// The type is picked before joining, so the round joined is of that type.
		Flow.tap(lobby.btn_rasyonel);
		Flow.tap(lobby.btn_joinGame);
		assertFalse(lobby.isVisiable);
		// One word is found so the submission has a score to check.
		game.wordEntered(m.allWords.get(0));

		// Without Silver Pro the board locks 10 s before the answers.
		until(() -> m.timeLeft() < 40);
		// 200 ms more for the lock to follow once the threshold is passed.
		Flow.idle(200);
		assertTrue(game.vi_nonPro2.getVisibility() == View.VISIBLE && !game.board.enabled);
		until(() -> m.currentStage == GameManager.GameStage.SHOW_ANSWERS);
		// The lock screen is hidden again once the answers show.
		assertEquals(View.INVISIBLE, game.vi_nonPro2.getVisibility());
		// In this mode xp is maxRoundScore divided by the number of words, an integer division,
		// and gamemode is 2.
		assertTrue(submitted().startsWith("xp=" + m.maxRoundScore / m.allWords.size() + "&gameid=" + m.gameID
				+ "&gametype=MP&gamemode=2&"));
	}

	@Test
	public void leavingByXOrTheBackgroundClosesTheGameAndWelcomeIsShownOnce() {
		HomeView home = home();
		// The server's round has 80 s left when the game opens.
		ActivityController<GameView> c = lobby(welcome(home), 80);
		WaitingMP first = (WaitingMP) c.get().waitingView;
		Flow.tap(first.btn_ideaist);
		Flow.tap(first.btn_joinGame);
		// The X closes the game and stops the manager's run.
		Flow.tap(c.get().btn_Exit);
		assertTrue(c.get().isFinishing() && !GameManager.currentManager.running);

		Flow.tap(home.btn_online);
		// The second time the welcome screen finishes at once instead of being shown again.
		assertTrue(Flow.next(0).isFinishing());
		ActivityController<GameView> again = open(GameView.class);
		GameView game = again.get();
		// The lobby again, with the type chosen last time.
		assertTrue(game.waitingView.isVisiable && GameManager.currentManager.running);
		assertEquals(3, GameManager.currentManager.gameType);
		// The app goes to the background: the game closes and the sound player is muted.
		H.mp_sound = new MediaPlayer();
		H.mp_sound.setVolume(0.5f, 0.5f);
		ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
		// An empty list of running processes is how the app is made to look as if it is in the
		// background.
		shadowOf(am).setProcesses(Collections.emptyList());
		again.pause();
		// 1100 ms for the check that follows the pause.
		Flow.idle(1100);
		assertTrue(game.isFinishing() && !GameManager.currentManager.running);
		assertEquals(0, shadowOf(H.mp_sound).getLeftVolume(), 0);
	}

	@Test
	public void shortBoardDataKeepsTheLobbyAndABadAnswerForTheBoardClosesTheGame() {
		GameView game = lobby(welcome(home()), 60).get();
		Flow.idle(2000); // the lobby's own board request is answered before the cases below
		GameManager m = GameManager.currentManager;
		// Board data of only "5\n" is fed as a new board; it is too short to start a round, so the
		// lobby must stay.
		m.playCount = 1;
		m.hasNewBoard = true;
		m.gameData = "5\n";
		game.gameStarted(m.gameData);
		assertTrue(game.waitingView.isVisiable);
		// An answer that is no encrypted board, such as an error page.
		ASIHTTPRequest page = new ASIHTTPRequest();
		page.responseString = "<html>Service Unavailable</html>";
		// Given as the board request's answer, it cannot be read as a board; the game closes and
		// the old gameData stays.
		m.InfoRequestFinished(page);
		assertTrue(game.isFinishing());
		assertEquals("5\n", m.gameData);
	}

	private static HomeView home() {
		Flow.picker().btnStartClick(null);
		HomeView home = (HomeView) Flow.next(3000);
		// The Silver popup is closed by a direct call instead of a tap, so no tap delay is spent.
		home.silverPopUp.btn_Exit_Click();
		return home;
	}

	private static WelcomeView welcome(HomeView home) {
		Flow.tap(home.btn_online);
		return (WelcomeView) Flow.next(1000);
	}

	// Starts the game from the welcome screen while the server's round has secondsLeft to run.
	private static ActivityController<GameView> lobby(WelcomeView welcome, int secondsLeft) {
		// Server time reaches the next multiple of 120000 ms secondsLeft after the 1500 ms that
		// Flow.tap idles; for secondsLeft 25 it is set 26.5 s before that boundary at this
		// instant.
		long base = System.currentTimeMillis() / 120000 * 120000 + 120000 - secondsLeft * 1000L - SystemClock.uptimeMillis() - 1500;
		// Uptime is the looper's clock, so server time moves only while Flow.idle runs.
		GameServer.clock = () -> base + SystemClock.uptimeMillis();
		Flow.tap(welcome.btn_startgame_welcome);
		return open(GameView.class);
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails if the app started any other screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		Flow.idle(1000);
		return c;
	}

	private static void until(BooleanSupplier done) {
		// At most 700 polls of 200 ms, 140 s of looper time; the assert after it fails if the
		// condition is still false.
		for (int i = 0; i < 700 && !done.getAsBoolean(); i++)
			Flow.idle(200);
		assertTrue(done.getAsBoolean());
	}

	// The query of the last score submitted.
	private static String submitted() {
		// Waits for the submission to reach the log; the last match wins, and "" is returned if
		// none was sent.
		Flow.idle(500);
		String last = "";
		for (String r : Flow.server.requests)
			if (r.contains("submit.php?xp="))
				last = r.substring(r.indexOf('?') + 1);
		return last;
	}

	private static boolean shows(View image, String name) {
		// Compares the Bitmap objects by reference, as in HomeOnlineTest.shows.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap()
				== ((BitmapDrawable) UIImage.Create(image.getContext(), name)).getBitmap();
	}
}
