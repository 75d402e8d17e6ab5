package com.cydanor.lovephotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import catalog.CatalogServer;

/**
 * Base of the tests: the app points at the stub catalog server, the catalog download runs at once
 * on the calling thread, and the app's shared statics start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	HttpServer server;

	@Before
	public void startApp() throws Exception {
		server = CatalogServer.start(CatalogServer.FILES);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity.apps = null;
		SelectionHolder.selectedBitmap = null;
		ZoomTouchListener.matrix.reset();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	// Launches the start screen as the launcher would.
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
