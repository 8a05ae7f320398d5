/*
 * Shared base for the app's tests. Before each test the in-process ReplacementServer is started,
 * and activities are built under Robolectric with a SessionContext in the "orderForm" extra.
 * Helpers drive the app by clicking views and then poll with waitUntil, which idles the main
 * looper between checks so posted results and background work can land. Other helpers set up
 * server state directly with form POSTs, and they read the app's effects from logs, toasts,
 * dialogs and started intents.
 */
package hu.sellavel.taximost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import hu.sellavel.taximost.activity.LoginActivity;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.entities.security.RegisterResult;
import replacement.ReplacementServer;

/**
 * Base of the job tests: the replacement server runs in this JVM, activities run under
 * Robolectric, and the app's background threads are waited for while the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Base URL both for the helpers' own POSTs and for the URLs the tests hand to the app.
	 */
	protected static final String SERVER = "http://localhost:" + ReplacementServer.PORT;

	@Before
	public void startServer() throws Exception {
		// Called before each test, so every subclass can expect the server to answer at SERVER.
		ReplacementServer.start();
	}

	protected static TaxiApplication app() {
		return (TaxiApplication) RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds (background work included), 20 s at most. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline. Each round idles the looper, checks the condition and sleeps 20 ms,
		// so there are about a thousand rounds at most before the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Boolean ok = condition.call();
			// A null result counts as not yet met.
			if (ok != null && ok) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Waits for the activity to start another one and returns its intent. */
	protected static Intent nextStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each start is seen only once;
		// the array carries that intent out of the lambda.
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the activity to start {@code cls} and launches it with the intent it was given. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
		Intent next = nextStarted(from);
		assertNotNull(next.getComponent());
		if (!cls.getName().equals(next.getComponent().getClassName())) {
			fail("started " + next.getComponent().getClassName() + ", expected " + cls.getName());
		}
		// setup() takes the new activity through create, start and resume, so its views exist when
		// it returns.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Launches an activity with a session, as ActivityHelper.startActivity hands it on. */
	protected static <T extends Activity> T launch(Class<T> cls, SessionContext session) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (session != null) {
			// "orderForm" is the key the app reads the session from; with a null session the
			// activity starts without one.
			intent.putExtra("orderForm", session);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The session an activity hands on to the next one, as ActivityHelper.startActivity puts it in. */
	protected static SessionContext sessionOf(Intent intent) {
		return (SessionContext) intent.getSerializableExtra("orderForm");
	}

	/** A Google account on the device, as the Google login lists them. */
	protected static void addGoogleAccount(String name) {
		// The "com.google" type marks it as a Google account.
		shadowOf(AccountManager.get(app())).addAccount(new Account(name, "com.google"));
	}

	/** Google mode, the account chosen in the spinner, the login button; returns the screen it started. */
	protected static Intent loginWithGoogle(int accountPosition) throws Exception {
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		// The screen is switched to Google mode first, then the account is chosen, then the login
		// runs; the position indexes the accounts as the spinner lists them.
		login.findViewById(R.id.login_google).performClick();
		((Spinner) login.findViewById(R.id.login_google_spinner)).setSelection(accountPosition);
		login.findViewById(R.id.do_login_google).performClick();
		return nextStarted(login);
	}

	/**
	 * Registers a new user with a validated phone on the replacement server and returns a session
	 * signed in as that user (as the app holds it after a login). The password is "secret12".
	 */
	protected static SessionContext signedIn(String email) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// The registration reply carries the ticket and the short phone code. Sending that code
		// back to phoneVerified completes the phone check, and that reply holds the user set as
		// the session's authentication.
		RegisterResult reg = mapper.readValue(post("/rest/register", "username", email, "password", "secret12",
				"fullname", "Test User", "phone", "36301234567", "language", "hu"), RegisterResult.class);
		RegisterResult ok = mapper.readValue(post("/rest/v2/phoneVerified", "code", reg.getShortCode(),
				"ticket", reg.getTicket()), RegisterResult.class);
		SessionContext session = new SessionContext();
		session.setTicket(reg.getTicket());
		session.setCurrentAuthentication(ok.getUser());
		return session;
	}

	/** The code a phone validation task (by its class name) waits for, as it logs it when it starts waiting. */
	protected static String awaitedCode(String taskTag) throws Exception {
		String prefix = "Waiting for validation code: ";
		String[] code = new String[1];
		waitUntil(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(taskTag)) {
				// Every matching log line is read, so the last one wins if the task logged more
				// than once.
				if (item.msg.startsWith(prefix)) {
					code[0] = item.msg.substring(prefix.length());
				}
			}
			return code[0] != null;
		});
		Thread.sleep(300); // the task is now in its wait loop
		return code[0];
	}

	/**
	 * The code a validation task (by its class name) waits for; then lets its SMS wait run out so that
	 * the code dialog shows, and returns the dialog with the code typed in.
	 */
	protected static Dialog codeDialogWithAwaitedCode(String taskTag) throws Exception {
		String code = awaitedCode(taskTag);
		// Moves the shadowed system clock past the task's SMS wait so that it gives up and shows
		// the dialog for typing the code.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(9)); // no SMS within the 8 s
		// Waits for the dialog that holds the code field, not just any dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.validation_shortcode) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.validation_shortcode)).setText(code);
		return dialog;
	}

	/** A form POST to the replacement server (its /rest calls and stand-in calls); returns the body. */
	protected static String post(String path, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// keyValues must alternate name and value, and an odd count throws
		// ArrayIndexOutOfBoundsException on the last name. Both parts are URL-encoded as UTF-8, so
		// ("a b", "x") becomes a+b=x.
		for (int i = 0; i < keyValues.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// Status 400 and above is read from the error stream, so failure bodies are returned
		// instead of being thrown as IOException; a missing stream gives an empty string.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(body);
			in.close();
		}
		return body.toString("UTF-8");
	}
}
