/*
 * Drives the player-facing screens through the running app: the leaderboard, the profile, the
 * awards grid, photo and share, and the award checks during a game. Each test starts at home(),
 * which starts from the language picker, builds HomeView from the intent it started and closes the
 * Silver popup. From there the test taps UIButtons found by the reflective button() search and
 * picks up each new screen with Flow.next. Server state is set up and cross-checked with ask(),
 * which goes out under the app's own udid, while lastRequest() reads the newest URL Flow.server
 * recorded. Any test that stops Flow.server starts it again before it ends.
 */
package com.cydanix.kelimeavi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
	/**
	 * Controller of the launched home screen, kept so a test can pause and resume it while home()
	 * hands back only the activity.
	 */
	private ActivityController<HomeView> home;

	@Test
	public void leaderboardShowsStandingAndEachModeOpensItsBoard() throws Exception {
		// One score is submitted in each gamemode 1 to 3, so the player has a row on every board
		// before the standing is read.
		HomeView home = home();
		for (int m = 1; m <= 3; m++)
			ask("submit.php?gameid=7&gamemode=" + m + "&classicscore=9&totalwords=3&longestwordtime=5000&xp=40&longestword=CAT&");
		Flow.tap(home.btn_best);
		BestView best = (BestView) Flow.next(2000);
		// The nick is field 1 of udidcheck's pipe-separated answer, and the player count is field
		// 1 of stat's answer.
		String nick = ask("udidcheck.php?").split("\\|")[1], players = ask("stat.php?").split("\\|")[1];
		// The last line of the gamemode 0 board is the player's own row, read as rank then rating.
		String[] all = ask("high.php?gamemode=0&").split("\n"), mine = all[all.length - 1].split("\\|");
		// The percent uses integer arithmetic, rank times 100 divided by players, so rank 3 of 40
		// players shows "TOP 7%" (300 / 40 = 7).
		assertEquals(List.of(nick, mine[1], mine[0], "TOP " + Integer.parseInt(mine[0]) * 100 / Integer.parseInt(players) + "%"),
				List.of(text(best.lbl_name), text(best.lbl_myrating), text(best.lbl_myrank), text(best.lbl_mypercent)));
		// Handler names of the board buttons in gamemode order 0 to 3; button() matches them
		// against each UIButton's action.
		String[] modes = {"btn_rating_Click", "btn_classic_Click", "btn_rasyonel_Click", "btn_idealist_Click"};
		HighScoresView board = null;
		for (int m = 0; m < 4; m++) {
			Flow.tap(button(best.vi_main, modes[m]));
			board = (HighScoresView) Flow.next(2000);
			// Each board is checked against the same mode's timeframe=1 list, whose last line is
			// the player's own row as rank then score.
			String[] rows = ask("high.php?gamemode=" + m + "&timeframe=1&").split("\n"), own = rows[rows.length - 1].split("\\|");
			assertEquals(m == 0 ? View.INVISIBLE : View.VISIBLE, board.vi_buttons.getVisibility()); // the rating has no tabs
			// Every line but the last, the player's own, becomes a row in the list.
			assertEquals(rows.length - 1, board.list_highScores.getAdapter().getCount());
			assertTrue(Flow.texts(board).contains(H.CAPS(rows[0].split("\\|")[0])));
			assertEquals(List.of(nick, own[0], own[1]), List.of(text(board.lbl_myscore_name), text(board.lbl_myscore_rank),
					text(board.lbl_myscore_exp)));
		}
		// Week, month, all time and day: each asks for its own time frame and lights up alone.
		UIButton[] tabs = {board.btn_weekly, board.btn_montly, board.btn_overall, board.btn_daily};
		// The loop leaves the board on gamemode 3, so every tab asks for that mode.
		for (int t = 0; t < 4; t++) {
			Flow.tap(tabs[t]);
			// (t + 2) % 4 maps the tab order week, month, all time, day to timeframes 2, 3, 0 and
			// 1.
			assertTrue(lastRequest().contains("high.php?gamemode=3&timeframe=" + (t + 2) % 4));
			// Only the tapped tab is white: the next tab in the array, the one tapped just before,
			// is black again.
			assertEquals(List.of(Color.WHITE, Color.BLACK), List.of(tabs[t].getCurrentTextColor(), tabs[(t + 1) % 4].getCurrentTextColor()));
		}
		// Started again (back from the background), the board asks for the tab still lit.
		Flow.tap(board.btn_weekly);
		// onStart is called directly, and the idle lets its reload request reach the server before
		// the check.
		board.onStart();
		Flow.idle(1000);
		assertTrue(lastRequest().contains("high.php?gamemode=3&timeframe=2"));
		// With the server gone the standing can't be had, and its screen closes.
		Flow.server.stop();
		Flow.tap(home.btn_best);
		BestView gone = (BestView) Flow.next(2000);
		// The server restarts before the assertion, so a failing check still leaves it running for
		// the tests after.
		Flow.server = GameServer.start();
		assertTrue(gone.isFinishing());
	}

	@Test
	public void profileShowsRecordChangesNickAndBrowsesOwnedAvatars() throws Exception {
		HomeView home = home();
		ask("submit.php?gameid=7&gamemode=1&classicscore=99&totalwords=3&longestwordtime=5000&xp=40&longestword=CAT&");
		// Marks avatar 11 as owned, so the right arrow has an avatar to show besides the portrait.
		Store.myStore().SyncInventory("11", "1"); // avatar 11 bought
		ProfileView p = (ProfileView) open(home, "btn_profil_click");
		// The classic win and top-10 counts come from the single submit above; the idealist fields
		// stay at zero and "-" because nothing was submitted in that mode.
		assertEquals(List.of("1", "1", "40", "0", "0", "-", "1500", "4.0%"), List.of(text(p.lbl_classic_wins), text(p.lbl_classic_top10),
				text(p.lbl_classic_score), text(p.lbl_idealist_wins), text(p.lbl_idealist_top10), text(p.lbl_idealist_score),
				text(p.lbl_myrating), text(p.lbl_levelpercent)));
		// The level bar's width is the percent tag times 4 over 100, cast to int.
		assertEquals((int) (p.iv_level_percent.tag * 4 / 100), p.iv_level_percent.getLayoutParams().width);
		assertTrue(shows(p.iv_avatar, "portre-pro"));
		// Silver's one free nick change: a nick over 15 letters or another player's is refused.
		p.tf_name.setText("ABCDEFGHIJKLMNOP");
		Flow.tap(p.btn_addchange);
		assertEquals("Nickname not changed.", dialog());
		assertFalse(lastRequest().contains("udidsave.php"));
		// Asks the server for the nick of another udid, so the name put in the field is one
		// already taken.
		try (Scanner other = new Scanner(new URL("http://wordgameen.example/servicesV2_EN/udidcheck.php?udid=h8-other").openStream())) {
			p.tf_name.setText(other.nextLine().split("\\|")[1]);
		}
		Flow.tap(p.btn_addchange);
		assertEquals("Nickname taken.", dialog());
		// Builds a new nick from "ACE" and the current nick past its fifth character, so it
		// matches no name seen so far.
		String nick = "ACE" + text(p.lbl_myname).substring(5);
		p.tf_name.setText(nick);
		Flow.tap(p.btn_addchange);
		assertEquals("Nickname changed.", dialog());
		// The accepted nick shows on the screen and on the server, and the edit field is hidden
		// once the free change is used.
		assertEquals(List.of(nick, nick, View.INVISIBLE), List.of(text(p.lbl_myname), ask("udidcheck.php?").split("\\|")[1], p.tf_name.getVisibility()));
		// Right shows the owned avatar; left goes back to the portrait with a swish; closing keeps the choice.
		Flow.tap(p.btn_right);
		// The right arrow loads the image of owned avatar 11.
		assertTrue(lastRequest().endsWith("/avatar/11rb.png"));
		List<String> sounds = new ArrayList<>();
		H sound = H.myInstance;
		// For the left tap only, H.myInstance is replaced by a recorder of sound names, then put
		// back so later code plays sounds as usual.
		H.myInstance = new H() {
			@Override
			public void playSound(Context context, String name) {
				sounds.add(name);
			}
		};
		Flow.tap(p.btn_left);
		H.myInstance = sound;
		assertTrue(shows(p.iv_avatar, "portre-pro") && sounds.contains("dswish"));
		Flow.tap(p.btn_right);
		Flow.tap(button(p.vi_main, "btn_exit_Click"));
		// Field 9 of udidcheck holds the chosen avatar; after right then exit it reads "11", so
		// exiting saves the choice.
		assertEquals("11", ask("udidcheck.php?").split("\\|")[9]);
	}

	@Test
	public void wordFoundEarnsAwardSyncedAndShownInGrid() throws Exception {
		HomeView home = home();
		// Marks award 1 on the server before the game, so the later sync has to merge it with the
		// award earned here.
		ask("syncAchievements.php?ach=1|&"); // "Play practice" won on another device
		Flow.tap(button(home.vi_btn_single, "btn_single_click"));
		GameView game = (GameView) Flow.next(1000);
		WaitingSP sp = (WaitingSP) game.waitingView;
		Flow.tap(sp.btn_yuzyirmi);
		Random random = GameManager.randomGenerator;
		// nextInt always returning 0 picks the first board; the real generator is restored in
		// finally even if the start fails.
		GameManager.randomGenerator = new Random() {
			@Override
			public int nextInt(int n) {
				return 0; // the training board with STREAM
			}
		};
		try {
			Flow.tap(sp.btn_joinGame);
		} finally {
			GameManager.randomGenerator = random;
		}
		// wordEntered gives 1 for a new valid word.
		assertEquals(1, game.wordEntered("STREAM"));
		Flow.idle(500);
		assertTrue(Flow.texts(game).contains("Find a 6-letter word"));
		// Back home, the awards go to the server and come back merged.
		this.home.pause().resume();
		Flow.idle(2000);
		// An empty ach= sends nothing new; the answer's first and fourth flags show awards 1 and
		// 4, one from each side.
		assertTrue(ask("syncAchievements.php?ach=&").startsWith("1|0|0|1|"));
		AchievementsView a = (AchievementsView) open(home, "btn_achievements_click");
		assertEquals(List.of("2/62 awards, 7 pts", "Play practice"), List.of(text(a.lbl_achHeader), text(a.lbl_achDescDescription)));
		// The third cell's second child is the small icon of award 4.
		assertTrue(shows((UIImageView) a.achViews.get(2).getChildAt(1), "achievementsmall_4"));
		assertTrue(Flow.texts(a).contains("%1")); // 1 of 100 words
		Flow.tap(button(a.achViews.get(2), "btn_ach_Click"));
		assertEquals(List.of("Award 4", "Find a 6-letter word"), List.of(text(a.lbl_achDescHeader), text(a.lbl_achDescDescription)));
		// Started again (back from a share), the grid is built anew, not stacked on the old one.
		int views = a.sv_ach.contentView.getChildCount();
		a.onStart();
		Flow.idle(2000);
		assertEquals(views, a.sv_ach.contentView.getChildCount());
	}

	@Test
	public void awardStreaksResetAndEachAwardShowsAsItCompletes() {
		// Awards show over the game screen: the training one is opened.
		Flow.tap(button(home().vi_btn_single, "btn_single_click"));
		GameView game = (GameView) Flow.next(1000);
		List<Achievement> all = Achievement.getAllAchievements();
		Flow.server.stop(); // the syncs that the checks send fail, so no answer lands between two checks
		try {
			// A round under 100 ends a run of rounds of 100 or more.
			Achievement.SET("Win100", "2");
			Achievement.SET("RoundScore", "50");
			Achievement.checkAchievements("GameEnd");
			assertEquals("0", Achievement.GET("Win100"));
			// Five online wins in a row: the first earns award 58, three award 32, five award 33.
			Achievement.SET("GameMode", "MP");
			Achievement.SET("Rank", "1");
			for (int i = 0; i < 5; i++)
				Achievement.checkAchievements("GameEnd");
			assertTrue(all.get(31).isComplete() && all.get(32).isComplete());
			// The 55th 5-letter word earns award 16; half of a classic board's points, award 44.
			all.get(15).completeCount = 54;
			Achievement.SET("Total5a", "54");
			Achievement.SET("WordLength", "5");
			Achievement.SET("GameType", "1");
			Achievement.SET("PERCENT1", "60");
			Achievement.checkAchievements("WordFound");
			assertTrue(all.get(15).isComplete() && all.get(43).isComplete());
			Achievement.checkAchievements("Suggest");
			assertTrue(all.get(27).isComplete());
			// Each award earned was shown as it came.
			for (int i : new int[] {57, 31, 32, 15, 43, 27})
				assertTrue(all.get(i).description, Flow.texts(game).contains(all.get(i).description));
		} finally {
			// The server restarts in finally, so tests that come after have it even when a check
			// here fails.
			Flow.server = GameServer.start();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the screen for its picture
	public void photoSavesScreenAndShareStartsChooserOnEachScreen() throws Exception {
		HomeView home = home();
		// A share target for image/png ACTION_SEND is registered, so the share button has an app
		// to offer.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = app.activityInfo.name = "some.share.app";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), app);
		// Robolectric's media store refuses the _data column that a target-28 app may still write.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
		String[][] screens = {{"btn_best_click", "HIGH SCORES"}, {"btn_profil_click", "PROFILE"}, {"btn_achievements_click", "AWARDS"}};
		for (String[] s : screens) {
			FugoScene screen = open(home, s[0]);
			Flow.tap(button(screen.view, "btn_photo_Click"));
			// The newest media insert's _data column names the file the photo button wrote; a
			// non-zero length shows the screen was saved.
			List<ShadowContentResolver.InsertStatement> saved = shadowOf(screen.getContentResolver()).getInsertStatements();
			assertTrue(new File(saved.get(saved.size() - 1).getContentValues().getAsString("_data")).length() > 0);
			// The started-activity queue is cleared, so the next started activity is the one the
			// share button opens.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			Flow.tap(button(screen.view, "ShareClick"));
			// The share button starts a chooser that wraps the send intent in EXTRA_INTENT.
			Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			// The shared text ends with a space and the screen's title.
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + s[1]));
			assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		}
	}

	// Launch, splash, language picker's start, the home screen online with its Silver popup closed.
	private HomeView home() {
		// The picker's start button is searched from its window's decor view, since it is not
		// reached through a field.
		Flow.tap(button(Flow.picker().getWindow().getDecorView(), "btnStartClick"));
		// HomeView is built from the intent the picker started, so it gets whatever extras the app
		// passes.
		home = Robolectric.buildActivity(HomeView.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Flow.idle(3000);
		// The Silver popup opens over home and must be closed before home's buttons are tapped.
		Flow.tap(button(home.get().silverPopUp, "btn_Exit_Click"));
		return home.get();
	}

	private static FugoScene open(HomeView home, String action) {
		Flow.tap(button(home.view, action));
		return (FugoScene) Flow.next(2000);
	}

	// The app's own request with its udid, as a screen sends it.
	private static String ask(String url) throws Exception {
		// The url is relative; doRequest adds the rest of the request.
		return GameManager.currentManager.doRequest(url);
	}

	private static String lastRequest() {
		// The newest recorded request; this throws if the server has recorded none.
		return Flow.server.requests.get(Flow.server.requests.size() - 1);
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static String dialog() {
		// The newest dialog's content root has one box, whose first child holds the message text.
		ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		return text((TextView) box.getChildAt(0));
	}

	// The button in view's tree that calls the named method.
	private static UIButton button(View view, String method) {
		// UIButton keeps its handler name in a private field named action, read by reflection;
		// colons are dropped so "btn_x:" matches "btn_x".
		try {
			Field f = UIButton.class.getDeclaredField("action");
			f.setAccessible(true);
			if (view instanceof UIButton && method.equals(((String) f.get(view)).replace(":", "")))
				return (UIButton) view;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Depth-first search in child order; the first matching button wins, and null means no
		// button in the tree calls the method.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			UIButton b = button(((ViewGroup) view).getChildAt(i), method);
			if (b != null)
				return b;
		}
		return null;
	}

	private static boolean shows(UIImageView view, String image) {
		// Compares bitmap identity, not pixels: this passes only when UIImage.Create hands back
		// the same Bitmap object the view holds.
		return ((BitmapDrawable) view.getDrawable()).getBitmap() == ((BitmapDrawable) UIImage.Create(view.getContext(), image)).getBitmap();
	}
}
