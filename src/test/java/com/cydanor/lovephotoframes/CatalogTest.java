/*
 * Checks the catalog handling against the stub server: the download that fills MainActivity.apps,
 * a catalog that is not XML leaving the list as it was, the exit dialog that shows and opens
 * catalog entries, and the no-network path where nothing is fetched but Exit still works.
 */
package com.cydanor.lovephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import catalog.CatalogServer;

public class CatalogTest extends AppTest {

	@Test
	public void startUpDownloadsTheCatalog() {
		start();
		// AppTest runs the download task on the calling thread, so apps is already filled when
		// start() returns; the stub app.xml is expected to list three apps in this order.
		assertEquals(3, MainActivity.apps.size());
		assertEquals("Winter Snow Clock", MainActivity.apps.get(0).getAppName());
		assertEquals("market://details?id=com.cydanor.diwaliclock", MainActivity.apps.get(1).getAppUrl());
		assertEquals("New Year Clock", MainActivity.apps.get(2).getAppName());
		for (AppInfo app : MainActivity.apps) {
			// Each icon is fetched from its own URL and decoded, so a width of 64 shows the image
			// bytes were really read.
			assertEquals(64, app.getImage().getWidth());
		}
	}

	@Test
	public void catalogThatIsNotXmlLeavesApps() throws Exception {
		File folder = Files.createTempDirectory("catalog").toFile();
		Files.write(new File(folder, "app.xml").toPath(), "not a catalog".getBytes());
		// The default server is stopped first; the new server's start() points the proxy
		// properties at itself, so the download reaches the folder holding the bad app.xml.
		server.stop(0);
		server = CatalogServer.start(folder);
		List<AppInfo> before = new ArrayList<AppInfo>();
		MainActivity.apps = before;
		start();
		// assertSame rather than assertEquals: parseXmlData assigns apps only after the whole
		// catalog parses, so this very list object must survive the failure.
		assertSame(before, MainActivity.apps);
	}

	@Test
	public void exitDialogShowsTwoCatalogApps() {
		MainActivity activity = start();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(MainActivity.apps.get(0).getAppName(), ((TextView)dialog.findViewById(R.id.app1name)).getText().toString());
		assertEquals(MainActivity.apps.get(1).getAppName(), ((TextView)dialog.findViewById(R.id.app2name)).getText().toString());

		// Tapping the first entry must send a VIEW intent carrying that entry's URL.
		dialog.findViewById(R.id.app1).performClick();
		Intent intent = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(MainActivity.apps.get(0).getAppUrl(), intent.getDataString());

		// Cancel closes the dialog without finishing; a second back press followed by Exit does
		// finish.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutNetworkNothingIsDownloadedAndExitStillWorks() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, isConnectingToInternet takes the info == null branch and returns
		// false, so apps stays at the null that AppTest set.
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(new ConnectivityChecker(context).isConnectingToInternet());

		MainActivity activity = start();
		assertNull(MainActivity.apps);
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.exit).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
