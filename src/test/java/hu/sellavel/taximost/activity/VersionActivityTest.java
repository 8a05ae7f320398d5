package hu.sellavel.taximost.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import hu.sellavel.taximost.AppTest;

public class VersionActivityTest extends AppTest {

	@Test
	public void upToDateGoesOnToSplash() throws Exception {
		VersionActivity start = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals(SplashActivity.class.getName(), nextStarted(start).getComponent().getClassName());
	}
}
