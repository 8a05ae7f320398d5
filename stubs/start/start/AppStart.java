/*
 * The host's part of the start: stands in for a phone's launcher. It starts the replacement
 * server (unless -Dstart.server=false), lets Robolectric launch the manifest's launcher activity
 * with TaxiApplication, follows the activities the app starts until it settles, and prints the
 * screen it settles on: the activity's name and the texts of its visible views.
 * Run it with the README's start command; it is no test of the suite (surefire's default
 * includes don't name it).
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static final long SETTLE_MS = 3000;
	private static final long LIMIT_MS = 60000;

	@Test
	public void start() throws Exception {
		if (!"false".equals(System.getProperty("start.server"))) {
			ReplacementServer.start();
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity current = launch(launch);
		long lastChange = System.currentTimeMillis();
		long begin = lastChange;
		while (System.currentTimeMillis() - lastChange < SETTLE_MS
				&& System.currentTimeMillis() - begin < LIMIT_MS) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = launch(next);
				lastChange = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}
		StringBuilder screen = new StringBuilder("Screen: ").append(current.getClass().getSimpleName()).append('\n');
		texts(current.getWindow().getDecorView(), screen);
		if (ShadowToast.getTextOfLatestToast() != null) {
			screen.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		System.out.println(screen);
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void texts(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (text != null && text.length() > 0) {
				out.append("  [").append(v.getClass().getSimpleName()).append("] ").append(text).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}
}
