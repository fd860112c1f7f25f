package com.cydanix.kelimeavi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startAsksPhoneStateThenSplashOpensLanguagePicker() {
		StartView start = Robolectric.buildActivity(StartView.class).setup().get();
		assertEquals(Manifest.permission.READ_PHONE_STATE,
				shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		start.onRequestPermissionsResult(99, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_GRANTED});

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainView.class.getName(), next.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(MainView.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

		// A first open of the unified build shows the language picker.
		assertEquals(LanguageView.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
