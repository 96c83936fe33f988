/*
 * Checks IntroPage's two launch paths. With no expansion file, it starts
 * ExpansionFileDownloaderService and stays open. When the file for the current version code
 * already exists, it starts Larva and finishes.
 */
package com.belvitro.Larva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloaderService;
import com.raldevel.MyLarva.ExpansionFileDownloaderService;
import com.raldevel.MyLarva.IntroPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class IntroPageTest extends GameTest {

	@Test
	public void launchWithoutExpansionFileAsksTheDownloader() {
		IntroPage intro = Robolectric.buildActivity(IntroPage.class).setup().get();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(ExpansionFileDownloaderService.class.getName(), download.getComponent().getClassName());
		// The downloader's pending intent must point back to IntroPage.
		PendingIntent back = download.getParcelableExtra(DownloaderService.EXTRA_PENDING_INTENT);
		assertEquals(IntroPage.class.getName(), shadowOf(back).getSavedIntent().getComponent().getClassName());
		assertFalse(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());

		// startCommand delivers the start with flags 0 and start id 1. The service must refuse it,
		// log under the DownloaderService tag and stop itself.
		Service service = Robolectric.buildService(ExpansionFileDownloaderService.class, download).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(ShadowLog.getLogsForTag("DownloaderService").get(0).msg.contains("refused"));
	}

	@Test
	public void launchWhenTheDownloaderHasNothingToFetchStartsTheGame() throws Exception {
		// an update to version 11 whose expansion file is already in place
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 11;
		placeExpansionFile(11);
		IntroPage intro = Robolectric.buildActivity(IntroPage.class).setup().get();
		assertEquals(Larva.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}
}
