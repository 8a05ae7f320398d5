/*
 * Opens the terms page from registration, the tutorial from the login and main screens, and the
 * info screen from the main screen. Each screen is checked for loading its bundled HTML page and
 * for closing on back.
 */
package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Locale;

import org.junit.Test;

import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.R;

/** Job 23: terms, tutorial and info screens. */
public class InfoScreensTest extends AppTest {

	@Test
	public void termsTutorialAndInfoShowTheirPagesAndGoBack() throws Exception {
		Locale before = Locale.getDefault();
		try {
			// The terms link is followed under a Hungarian default locale; the finally block puts
			// the old locale back so the later screens and other tests see it.
			Locale.setDefault(new Locale("hu", "HU"));
			RegisterActivity register = launch(RegisterActivity.class, new SessionContext());
			register.findViewById(R.id.register_agree_link).performClick();
			Tos tos = follow(register, Tos.class);
			assertPage("tos.html", tos, R.id.tos_webview);
			tos.findViewById(R.id.tos_back).performClick();
			assertTrue(tos.isFinishing());
		} finally {
			Locale.setDefault(before);
		}

		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		login.findViewById(R.id.login_help).performClick();
		Tutorial tutorial = follow(login, Tutorial.class);
		assertPage("tutorial_en.html", tutorial, R.id.tutorial_webview);
		tutorial.findViewById(R.id.help_back).performClick();
		assertTrue(tutorial.isFinishing());

		TaxiMainActivity main = launch(TaxiMainActivity.class, signedIn("info" + System.nanoTime() + "@example.com"));
		main.findViewById(R.id.mainHelpBtn).performClick();
		assertPage("tutorial_en.html", follow(main, Tutorial.class), R.id.tutorial_webview);
		// The main screen is still the one clicked, because follow only takes the started intent
		// and builds the new screen beside it.
		main.findViewById(R.id.mainInfoBtn).performClick();
		Info info = follow(main, Info.class);
		assertNotNull(info.findViewById(R.id.info_main));
		info.onBackPressed();
		assertTrue(info.isFinishing());
	}

	private static void assertPage(String asset, Activity screen, int webViewId) throws Exception {
		assertEquals("file:///android_asset/" + asset,
				shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl());
		// Opening the asset throws if the file is not bundled, so the URL must name a real page.
		screen.getAssets().open(asset).close();
	}
}
