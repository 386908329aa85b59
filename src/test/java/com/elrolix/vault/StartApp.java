/*
 * Drives a launcher start in Robolectric, where background work and main-looper messages move on
 * only when the code pumps them. The splash is polled until it starts a screen, and that screen is
 * then built from the very intent the splash sent, so its extras reach it unchanged.
 */
package com.elrolix.vault;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app on its host, Robolectric, as Android does: MyApplicationClass, then SplashActivity
 * from the launcher intent. Once the start-up is done it opens the screen that SplashActivity
 * asks for, prints its texts and saves it as target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent next = null;
		// Each pass sleeps so background threads can finish, then runs what they posted to the
		// main looper; the loop ends only once the splash has recorded a started activity.
		while (next == null) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			next = Shadows.shadowOf(splash).getNextStartedActivity();
		}
		// The started intent must name an explicit component, or getComponent() gives null here.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		View root = screen.getWindow().getDecorView();
		System.out.println(screen.getClass().getSimpleName() + " " + next.getExtras());
		printTexts(root);
		// The size comes from the layout done by setup(); createBitmap rejects a width or height
		// of zero.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Depth first, parents before children; isShown() is false when any ancestor is hidden, so
	 * texts under a hidden group are skipped though the walk still enters it.
	 */
	private void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
