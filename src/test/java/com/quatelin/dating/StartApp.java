/*
 * Starts the launcher under Robolectric with native graphics, lets its delayed content appear and
 * draws it to a PNG. It then clicks "Log in", builds the activity from the intent that click
 * started and draws that too. The intent carries the step from one screen to the next, and each
 * screen is drawn only after the main looper has run its posted work.
 */
package com.quatelin.dating;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a person would: the launcher, then the screen its "Log in"
 * button opens. Each screen is drawn to target/screens/NAME.png. Not a test of its own: run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The permissions are granted before the launcher is built, so it starts with them already
		// given.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// what Picasso's content provider does when a device starts the app
		Picasso.setSingletonInstance(new Picasso.Builder(app).build());

		Activity launcher = Robolectric.buildActivity(DefaultNewActivity.class).setup().get();
		// Advances the main looper's clock by three seconds so the delayed fade-in of the
		// launcher's buttons runs before the launcher is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		save(launcher, "launcher");

		launcher.findViewById(R.id.act_default_new_tv_logIn).performClick();
		// Taking the intent removes it from the launcher's started list; if the click started
		// nothing, the login screen is not built or drawn.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		if (next != null) {
			// The intent is passed to the builder so the new activity gets the same extras the
			// launcher gave it; asSubclass throws if the named class is not an Activity.
			Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			save(login, "login");
		}
	}

	/**
	 * The decor view is not laid out on a display here, so it is measured at exactly 1080x1920 and
	 * laid out before drawing; without layout the views would have no size.
	 */
	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("StartApp: " + activity.getClass().getName() + " drawn to target/screens/" + name + ".png");
	}
}
