/*
 * Runs one launch for inspection by hand, printing the position and size of each start-screen
 * button and the catalog entries, then saving a picture of the whole window.
 */
package com.cydanor.lovephotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import catalog.CatalogServer;

/**
 * Starts the app under Robolectric as the launcher would, with the stub catalog server standing in
 * for the catalog's host; prints the start screen and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		// Unlike AppTest, the download is not forced onto this thread, so the loop polls up to 100
		// times at 100 ms, about ten seconds, for apps to be set.
		CatalogServer.start(CatalogServer.FILES);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		for (int wait = 0; MainActivity.apps == null && wait < 100; wait++) {
			Thread.sleep(100);
		}
		// Idling the main looper runs the work posted back to the main thread and lays out the
		// views, so getLeft and getWidth give real values.
		shadowOf(Looper.getMainLooper()).idle();

		int[] buttons = {R.id.gallery, R.id.camera, R.id.i1, R.id.i2, R.id.i3};
		for (int id : buttons) {
			View button = activity.findViewById(id);
			System.out.println("button " + activity.getResources().getResourceEntryName(id) + " at " + button.getLeft() + "," + button.getTop()
					+ " size " + button.getWidth() + "x" + button.getHeight());
		}
		// A catalog that did not arrive within the wait is reported rather than failing the run.
		if (MainActivity.apps == null) {
			System.out.println("catalog: not loaded");
		} else {
			for (AppInfo app : MainActivity.apps) {
				System.out.println("catalog app: " + app.getAppName() + " " + app.getAppUrl());
			}
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, so a target folder must exist there.
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("start screen written to target/start-screen.png");
	}
}
