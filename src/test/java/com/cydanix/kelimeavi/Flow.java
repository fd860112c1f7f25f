/*
 * Tests drive the app only through these helpers: launch builds the first activity, next builds
 * the activity the app started, and idle moves the main looper on in 100 ms steps. Robolectric
 * does not build started activities by itself, so each screen change needs a next call, and its ms
 * is how long that screen's timers run before the test looks. server holds one static GameServer
 * that tests share; texts and collect read what a screen shows.
 */
package com.cydanix.kelimeavi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.cydanix.UIKit.UIButton;

import gameserver.GameServer;

// Plays the app under Robolectric as a person would: opens the screens it starts, taps, lets the
// clock run and the game server stand-in answer. Shared by the tests and the start.
public class Flow {
	public static GameServer server;

	public static void startServer() {
		// A stopped server stays in the field, so this will not restart it; HomeOnlineTest assigns
		// a new one itself.
		if (server == null)
			server = GameServer.start();
	}

	// Launches the app and answers its phone-state request as granted.
	public static StartView launch() {
		// The host has no media decoder: every sound and the music play as an hour of silence
		// (a short looping track would multiply the looper's events).
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Each test is a new install: the stores cached from the last one are dropped, and as the
		// looper's clock starts again, so does the buttons' tap guard.
		Plist.ClearPlist();
		try {
			// getDeclaredField and setAccessible reach the field whatever its access, and the null
			// receiver of setLong works because the field is static.
			Field lastClick = UIButton.class.getDeclaredField("lastClick");
			lastClick.setAccessible(true);
			lastClick.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// setup() runs create, start, post-create, resume and visible, so StartView has made its
		// permission request by the time this returns.
		StartView start = Robolectric.buildActivity(StartView.class).setup().get();
		// Granting in the shadow application first makes later permission checks agree with the
		// result delivered on the next line.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		start.onRequestPermissionsResult(99, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		return start;
	}

	// Starts the server stand-in and the app, and runs the splash to the language picker of a
	// first open.
	public static LanguageView picker() {
		startServer();
		launch();
		// The 6000 ms let the screen StartView opened run until it starts the picker; the second
		// next builds that picker.
		next(6000);
		return (LanguageView) next(1000);
	}

	// Runs the main looper's clock for ms, giving the request threads time to answer on the way.
	public static void idle(long ms) {
		// Runs ceil(ms / 100) steps: idle(250) moves the clock 300 ms and idle(0) not at all.
		for (long t = 0; t < ms; t += 100) {
			try {
				// The real 5 ms sleep gives the server and request threads wall time to reply,
				// since the looper's simulated clock does not wait for them.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// idleFor runs every task due within these 100 ms, delayed posts such as timers
			// included.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	// Shows the activity started last (null if none) and lets it settle for ms.
	public static Activity next(long ms) {
		// Taking the intent removes it, so each start is handed out only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			return null;
		if (intent.getComponent() == null) // the system's permission screen, already answered
			return next(ms);
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Building with the intent keeps its extras for the screen's onCreate.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle(ms);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	// Taps a view after the buttons' 400 ms guard, then lets the screen answer.
	public static void tap(View view) {
		// The 500 ms before the click get past the guard left by the last tap; the 1000 ms after
		// let the click's own posts and requests run.
		idle(500);
		view.performClick();
		idle(1000);
	}

	// The texts the screen shows.
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped with all its children, so an INVISIBLE or GONE popup adds no
		// texts.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Buttons are TextViews too, so their labels are collected; empty texts are not.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
