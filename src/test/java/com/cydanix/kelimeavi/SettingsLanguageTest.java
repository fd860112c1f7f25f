/*
 * Tests the settings screen, the language picker, the Turkish dictionary and the rate prompt from
 * inside the app. toHome() follows launch, splash and the picker's start to HomeView. The tests
 * then tap buttons found among a view group's direct children and read results from
 * H.gameSettings, SharedPreferences, Flow.server.requests and the activities and dialogs recorded
 * by Robolectric. Each check of a started intent takes one intent from the application's started
 * queue, so every tap that starts an activity is matched, in order, by one call to started().
 */
package com.cydanix.kelimeavi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsLanguageTest {
	/**
	 * The Robolectric application, used for SharedPreferences, intents and reading started
	 * activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void settingsKeepVolumesTogglesSilverAndOpensLinks() {
		HomeView home = toHome();
		// The Silver popup's first button closes it, so home's settings button can be tapped.
		Flow.tap(buttons(home.silverPopUp.vi_main).get(0));
		Flow.tap(home.btn_settings);
		SettingsView settings = (SettingsView) Flow.next(1000);
		press(settings.sld_music, KeyEvent.KEYCODE_DPAD_LEFT);
		press(settings.sld_sound, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0.45f, H.gameSettings.getFloat("music", 0), 1e-6);
		// The music value also becomes the volume in use.
		assertEquals(0.45f, H.currentVolume, 1e-6);
		assertEquals(0.55f, H.gameSettings.getFloat("sound", 0), 1e-6);
		// The Silver toggle (non-pro only) turns Silver off and keeps it.
		settings.toggle_silverPro.performClick();
		assertFalse(H.gameSettings.getBoolean("silver_pro", true) || GameManager.currentManager.silverPro);
		assertEquals(0, settings.sld_silverPro.getProgress());

		List<UIButton> links = buttons(settings.vi_contact); // web, mail, privacy
		Flow.tap(links.get(0));
		assertEquals("http://www.gamestudio.example", started(Intent.ACTION_VIEW).getDataString());
		Flow.tap(links.get(1));
		Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail goes to the address in the string value mailAdress.
		assertArrayEquals(new String[] {H.m_readStringValue(settings, "mailAdress")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Flow.tap(settings.button_privacy);
		assertEquals("http://www.gamestudio-tr.example/privacypolicy.html", started(Intent.ACTION_VIEW).getDataString());

		// Opened again, the screen shows the kept values.
		Flow.tap(home.btn_settings);
		SettingsView again = (SettingsView) Flow.next(1000);
		assertEquals(45, again.sld_music.getProgress());
		assertEquals(55, again.sld_sound.getProgress());
		assertFalse(again.toggle_silverPro.isChecked());
	}

	@Test
	public void turkishFromHomeFlagSwitchesStringsLogoStoreAndServer() {
		HomeView home = toHome();
		Flow.tap(buttons(home.silverPopUp.vi_main).get(0));
		Flow.tap(home.btn_Language);
		LanguageView picker = (LanguageView) Flow.next(1000);
		for (UIButton b : buttons(picker.vi_main))
			if (b.tag == 36) { // the grid position of TR; tapped again, its marker stays
				Flow.tap(b);
				Flow.tap(b);
				// Each language's marker is the view that directly follows its button in vi_main.
				UIImageView marker = (UIImageView) picker.vi_main.getChildAt(picker.vi_main.indexOfChild(b) + 1);
				assertEquals(255, marker.getImageAlpha());
			}
		assertEquals("TR", H.GlobalLang());
		// Picking Turkish also loads the Turkish logo into UIImage's cache.
		assertNotNull(UIImage.getCache("@logotr"));
		// The number of requests so far, so only requests made after the start are searched.
		int seen = Flow.server.requests.size();
		Flow.tap(buttons(picker.vi_main).get(0)); // start
		HomeView tr = (HomeView) Flow.next(3000);
		// Turkish switches both the settings and the string plist to the files with the TR suffix.
		assertSame(app.getSharedPreferences("FUGOOPREFSTR", 0), H.gameSettings);
		assertSame(app.getSharedPreferences("stringtr", 0), Plist.stringPlist);
		assertEquals(H.upperCaseForLang(H.m_readStringValue(tr, "main_btn_multiplayer")), tr.lbl_online.getText().toString());
		assertFalse(tr.lbl_online.getText().toString().isEmpty());
		assertTrue(Flow.server.requests.subList(seen, Flow.server.requests.size()).stream()
				.anyMatch(r -> r.startsWith("http://wordgametr.example/servicesV2_TR/stat.php?")));
	}

	@Test
	public void turkishDictionaryShowsMeaningsOrNoMeaningMessage() {
		LanguageView picker = Flow.picker();
		H.SetGlobLang("TR");
		picker.btnStartClick(null);
		assertTrue(page("cat").contains("<li>a small furry animal kept as a pet</li>"));
		assertTrue(Flow.server.requests.stream().anyMatch(r -> r.contains("/servicesV2_TR/sozluk.php?")));
		assertTrue(page("qqq").contains(H.m_readStringValue(app, "lbl_KelimeAnlamlariHata")));
		// Closed before its search starts, 100 ms after it opens.
		Intent open = new Intent(app, DictionaryView.class).putExtra("word", "cat").putExtra("trackedName", "GameView");
		assertTrue(Robolectric.buildActivity(DictionaryView.class, open).setup().pause().stop().get().isFinishing());
	}

	@Test
	public void ratePromptAfterEnoughLaunchesAndItsThreeAnswers() {
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		// 23 launches so far, the first of them four days ago, so the next launch is the 24th.
		rater.edit().putLong("launch_count", 23).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
		toHome(); // the 24th launch: no prompt yet
		assertEquals(0, prompts());
		reopenHome();
		answer(2); // later
		assertFalse(rater.getBoolean("dontshowagain", false));
		reopenHome();
		answer(1); // rate
		assertEquals("market://details?id=" + app.getPackageName(), started(Intent.ACTION_VIEW).getDataString());
		reopenHome();
		answer(3); // never
		assertTrue(rater.getBoolean("dontshowagain", false));
		reopenHome();
		// Four reopens after the 24th launch give 25 to 27 with a prompt each; after "never" the
		// fourth leaves the count at 27 and shows no prompt.
		assertEquals(27, rater.getLong("launch_count", 0));
		assertEquals(3, prompts());
	}

	// Launch, splash, the language picker's start, then the home screen.
	private static HomeView toHome() {
		LanguageView picker = Flow.picker();
		Flow.tap(buttons(picker.vi_main).get(0));
		return (HomeView) Flow.next(3000);
	}

	private static void reopenHome() {
		Robolectric.buildActivity(HomeView.class).setup();
		Flow.idle(1000);
	}

	private static long prompts() {
		// Counts only plain Dialog instances, not subclasses of Dialog.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count();
	}

	// Taps the prompt's n-th answer; the prompt then closes.
	private static void answer(int n) {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// The prompt's content holds one list whose answers start at child 1.
		ViewGroup list = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
		list.getChildAt(n).performClick();
		assertFalse(prompt.isShowing());
	}

	// The page DictionaryView shows for a word, opened as GameView's dictionary button opens it.
	private String page(String word) {
		Intent open = new Intent(app, DictionaryView.class).putExtra("word", word).putExtra("trackedName", "GameView");
		DictionaryView view = Robolectric.buildActivity(DictionaryView.class, open).setup().get();
		// Waits up to 200 × 100 ms for the WebView to be given its page, since the search runs in
		// the background.
		for (int i = 0; i < 200 && shadowOf(view.wv_main).getLastLoadDataWithBaseURL() == null; i++)
			Flow.idle(100);
		return shadowOf(view.wv_main).getLastLoadDataWithBaseURL().data;
	}

	private static void press(SeekBar bar, int key) {
		// The key goes to the SeekBar directly, as a hardware key would, with no touch needed.
		bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	// The next Intent started, of the given action.
	private Intent started(String action) {
		// Takes the next started intent off the queue, so each call moves past one intent.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(action, i.getAction());
		return i;
	}

	/**
	 * Only direct children are checked; buttons nested deeper are not included.
	 */
	private static List<UIButton> buttons(ViewGroup group) {
		List<UIButton> list = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof UIButton)
				list.add((UIButton) group.getChildAt(i));
		return list;
	}
}
