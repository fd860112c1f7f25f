/*
 * Checks the start sequence: StartView asks for the phone-state permission, the splash opens the
 * language picker, and a splash sent to the background and brought back during its pause still
 * shows one intro and opens that screen only once. Screens are built through Flow and
 * Robolectric's activity controller.
 */
package com.cydanix.kelimeavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startAsksPhoneStateThenSplashOpensLanguagePicker() {
		StartView start = Flow.launch();
		assertEquals(Manifest.permission.READ_PHONE_STATE,
				shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
		// The splash is built and given 6000 ms of clock to run until it starts the next screen.
		assertTrue(Flow.next(6000) instanceof MainView);
		// A first open of the unified build shows the language picker, set to the device's language.
		assertTrue(Flow.next(1000) instanceof LanguageView);
		// Robolectric's default locale is English, so the picker starts at EN.
		assertEquals("EN", com.cydanix.UIKit.H.GlobalLang());
	}

	@Test
	public void splashLeftAndResumedDuringItsPauseShowsOneIntroAndOpensTheNextScreenOnce() {
		Flow.launch();
		MainView splash = Robolectric.buildActivity(MainView.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().pause().stop().restart().start().resume().get();
		Flow.idle(6000);
		assertEquals(2, splash.view.getChildCount()); // one logo, one footer
		assertTrue(splash.isFinishing());
		// next(0) builds the picker without idling; the call after it finds no second start and
		// returns null.
		assertTrue(Flow.next(0) instanceof LanguageView);
		assertNull(Flow.next(0));
	}
}
