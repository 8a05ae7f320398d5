/*
 * Drives VersionActivity under Robolectric against the replacement server's version endpoint and
 * checks each outcome of its version check. An up-to-date app goes to SplashActivity, a newer
 * version gives an update dialog, a version below the minimum opens the market page, and an
 * unreachable server shows a retry button. Each case posts the versions it needs before start().
 * The expectations hold for an app version from 1.0.1 up to, but not including, 1.0.2.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;
import replacement.ReplacementServer;

public class VersionActivityTest extends AppTest {

	/**
	 * JUnit runs this after every test, also after a failed one, so a stopped server or changed
	 * versions never carry over into the next test.
	 */
	@After
	public void restoreServer() throws Exception {
		ReplacementServer.start();
		post("/stand-in/version", "minVersion", "1.0.0", "currentVersion", "1.0.1");
	}

	private static VersionActivity start() {
		return Robolectric.buildActivity(VersionActivity.class).setup().get();
	}

	@Test
	public void upToDateGoesOnToSplash() throws Exception {
		assertEquals(SplashActivity.class.getName(), nextStarted(start()).getComponent().getClassName());
	}

	@Test
	public void newerVersionAsksBelowMinimumOpensMarketServerDownOffersRetry() throws Exception {
		// A newer version: the update dialog, nothing started until "no", which goes on to Splash.
		post("/stand-in/version", "currentVersion", "1.0.2");
		VersionActivity newer = start();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull(shadowOf(newer).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(SplashActivity.class.getName(), nextStarted(newer).getComponent().getClassName());

		// Below the minimum: the market page.
		post("/stand-in/version", "minVersion", "1.0.2");
		Intent market = nextStarted(start());
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(app().getString(R.string.google_play_url), market.getDataString());

		// Server unreachable: the retry button, which checks again once the server is back.
		post("/stand-in/version", "minVersion", "1.0.0", "currentVersion", "1.0.1");
		ReplacementServer.stop();
		VersionActivity offline = start();
		View retry = offline.findViewById(R.id.splash_retry_layout);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(offline).getNextStartedActivity());
		// The server must be back before the click, or the retry fails again and nothing starts.
		ReplacementServer.start();
		offline.findViewById(R.id.splash_retry).performClick();
		assertEquals(SplashActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
	}
}
