/*
 * Makes no assertions; it follows whatever activities the launcher intent leads to, so its output
 * shows the routing for the current saved state. Native graphics mode makes decor.draw produce
 * real pixels, and the qualifiers fix the screen at 360 by 640 dp.
 */
package com.prirara.mfxm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the stub server on loopback, MainActivity by its launcher intent, then the home screen
 * it opens; prints that screen's texts and writes target/start-home.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("mfxm.server = " + Backend.start());
		Context app = RuntimeEnvironment.getApplication();
		// The same intent a home-screen launcher uses, so the manifest's launcher activity is the
		// one that opens.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = open(launch);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Built from the intent MainActivity started, whichever class it names.
		Activity home = open(next);
		final AdapterView<?> adverts = (AdapterView<?>) home.findViewById(R.id.slideimageView);
		// Only some home screens have the advert view; without it, both waits are skipped.
		if (adverts != null) {
			Backend.await(() -> adverts.getAdapter() != null && adverts.getChildCount() > 0);
			// Keeps idling the looper for another 1.5 s so images and pending updates settle
			// before the capture.
			long end = System.currentTimeMillis() + 1500;
			Backend.await(() -> System.currentTimeMillis() > end);
		}
		View decor = home.getWindow().getDecorView();
		System.out.println(main.getClass().getSimpleName() + " -> " + home.getClass().getSimpleName());
		print(decor);
		// Sized to the laid-out decor view; drawing the decor renders the whole window into the
		// bitmap.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// A relative path, resolved against the directory the test runs in.
		File png = new File("target/start-home.png");
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static Activity open(Intent intent) throws Exception {
		// Loads the class named by the intent, so open works for any activity the app starts.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View v) {
		// Skips views that are hidden or fully clipped, together with all their children.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
