/*
 * Exercises the shared library's helpers inside the app's test setup. It covers a REST GET against
 * the in-JVM server using a ticket from a newly registered user, saving and reading a file in app
 * storage, a serialization round trip, file-name and elapsed-time formatting, and a
 * Google-authenticated task whose request cannot connect.
 */
package hu.sellavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Arrays;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;

import hu.sellavel.common.android.async.auth.google.AbstractGoogleAuthenticatedRequestTask;
import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.services.AbstractJsonRestService;
import hu.sellavel.common.android.util.DateUtils;
import hu.sellavel.common.android.util.FileUtils;
import hu.sellavel.common.android.util.SerializationUtil;
import hu.sellavel.common.util.FileTools;
import hu.sellavel.taximost.AppTest;
import hu.sellavel.taximost.activity.LoginActivity;
import hu.sellavel.taximost.activity.SessionContext;

/** The shared library's helpers, one case per file. */
public class CommonLibraryTest extends AppTest {

	/**
	 * Opens loadEntity to the test. The single parameter fills the matching {name} template
	 * variable in the URL, and the body comes back through String.valueOf, so a null body reads as
	 * "null".
	 */
	static class GetService extends AbstractJsonRestService {
		String get(String url, String name, String value) {
			LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add(name, value);
			return String.valueOf(loadEntity(url, params, Object.class, HttpMethod.GET).getBody());
		}
	}

	@Test
	public void restServiceGetFillsTemplateVariablesWithTheValues() throws Exception {
		// The nanoTime suffix keeps each run's e-mail unique, so registration never meets an
		// existing user.
		String ticket = signedIn("rest." + System.nanoTime() + "@example.com").getTicket();
		assertEquals("true", new GetService().get(SERVER + "/rest/v2/checkAuth?ticket={ticket}", "ticket", ticket));
	}

	@Test
	public void fileUtilsDescriptorsStayUsable() throws Exception {
		FileDescriptor saved = FileUtils.saveFileLocal(app(), "descriptor.bin", new byte[] { 7, 8 });
		assertTrue(saved.valid());
		// Reading through a new descriptor for the same name must see the first saved byte, 7.
		assertEquals(7, new FileInputStream(FileUtils.getFileDescriptor(app(), "descriptor.bin")).read());
	}

	@Test
	public void serializationRoundTrips() throws Exception {
		Object list = new java.util.ArrayList<String>(Arrays.asList("a", "\u00e1rv\u00edz"));
		assertEquals(list, SerializationUtil.deserialize(SerializationUtil.serialize((java.io.Serializable) list)));
	}

	@Test
	public void fileToolsFileNameHasNoSeparator() {
		assertEquals("b.txt", FileTools.getFileName("dir/a/b.txt"));
		// Both slash and backslash count as separators.
		assertEquals("b.txt", FileTools.getFileName("c:\\a\\b.txt"));
	}

	@Test
	public void dateUtilsElapsedHoursAndDays() {
		// 90000 ms is one minute thirty, shown as minutes:seconds. Three hours and one minute
		// falls in the hours band, and two days and one hour falls in the days band, each showing
		// only the whole units.
		assertEquals("01:30", DateUtils.getElapsedTimeFormatted(90000, false));
		assertEquals("3 hour(s) ago", DateUtils.getElapsedTimeFormatted(3 * 3600000L + 60000, false));
		assertEquals("2 day(s) ago", DateUtils.getElapsedTimeFormatted(2 * 86400000L + 3600000, false));
	}

	@Test
	public void googleRequestThatFailsReportsTheFailure() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new SessionContext());
		// The request goes to port 1 on localhost and is expected to fail. Both hooks return null,
		// and the task must then send the user back to the login screen.
		new AbstractGoogleAuthenticatedRequestTask(login, new DefaultHttpClient(), "http://localhost:1/", false) {
			protected IAuthResult deserializeAuthResult(String msg) {
				return null;
			}

			protected IAuthResult createErrorResult(int statusCode) {
				return null;
			}
		}.execute();
		assertEquals(LoginActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}
}
