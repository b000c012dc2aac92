/*
 * Resolves the launcher intent to a class, builds it through create, start, resume and visible,
 * then idles the main looper so posted work has run before anything is read. print walks the view
 * tree depth first, and screenshot draws the decor view into a bitmap and writes it as PNG.
 * Nothing stores the tutorial flag here, so the preferences start empty. A first start may
 * therefore queue the tutorial intent, which is launched the same way.
 */
package cl.jallelio.crucigramas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's MAIN/LAUNCHER activity under Robolectric, the
 * Android host here, prints the texts its screen shows and writes target/selection.png. On a first
 * start the app opens its tutorial on top, which goes to target/tutorial.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = launch(launcher);
		print(activity.findViewById(android.R.id.content));
		screenshot(activity, "target/selection.png");
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null)
			screenshot(launch(next), "target/tutorial.png");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// Class.forName throws ClassNotFoundException for an unknown name, and asSubclass throws
		// ClassCastException for a class that is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void print(View view) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
		// whole.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	private static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist or the stream fails to open. PNG ignores the
		// quality value.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + path);
	}
}
