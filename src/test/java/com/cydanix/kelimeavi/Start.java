/*
 * Walks the app from launch to the screen where it comes to rest, then records that screen. Each
 * Flow.next wait of up to 6 s that yields an activity replaces the current one. When none comes,
 * the last screen's texts are printed and its decor view is drawn into an ARGB bitmap saved as a
 * PNG.
 */
package com.cydanix.kelimeavi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The program's start, not a test (the default test run leaves it out): Robolectric hosts the
// app with the game server stand-in, follows each screen it opens, then prints the screen on top
// and writes its picture to target/start.png. Run it with the README's start command.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		Flow.startServer();
		Activity screen = Flow.launch();
		// The loop ends when 6000 ms pass with no new activity; screen is then the last one
		// opened.
		for (Activity next; (next = Flow.next(6000)) != null; )
			screen = next;
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : Flow.texts(screen))
			System.out.println("  " + text);

		View view = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
		// side is zero.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}
}
