/*
 * Runs the app as a phone launch would and reports what opens. The launcher activity is resolved
 * from the manifest and built, the splash delay is waited out, and the screen it starts is built
 * with the started intent. That screen's visible texts are then printed and its window drawn into
 * a PNG; native graphics mode lets drawing produce real pixels.
 */
package com.syvania.ganlu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric as a phone would. MyApplication
 * comes from the manifest, then the LAUNCHER activity; the 2 s splash passes, then the screen it
 * opens is printed with its texts and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity splash = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("launcher:    " + splash.getClass().getName());
		// Sleeps past the 2 s splash before idling, so the splash has started its next screen.
		Thread.sleep(2500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getNextStartedActivity also removes the intent from the shadow's queue.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("screen:      " + main.getClass().getName());
		View root = main.getWindow().getDecorView();
		printTexts(root);
		// The bitmap takes the laid-out size of the decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; FileOutputStream does not create a
		// missing target directory.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture:     " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible view is skipped along with all its children; empty texts are not printed,
		// and children are walked depth first in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
