/*
 * Robolectric tests for the launch flow. The app runs as Main, and the manifest's launcher
 * activity opens Index after two seconds and then finishes. Destroying the splash before then
 * starts nothing.
 */
package net.peltenex.OmegaFilesJB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	/** The manifest's launcher shows the splash, and after 2 s opens the grid and finishes. */
	@Test
	public void launcherOpensTheGridAfterTwoSeconds() throws Exception {
		// The test application must be Main, which the manifest names as the app's class.
		assertTrue(RuntimeEnvironment.getApplication() instanceof Main);
		// The launcher is resolved from the manifest rather than named directly, so the test also
		// checks which activity launches.
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.peltenex.OmegaFilesJB");
		final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// After 1900 ms the splash is still up; the next 100 ms reach the 2000 ms mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(Index.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** Leaving the splash, by Back or a rotation that recreates it, cancels its timer. */
	@Test
	public void destroyedSplashOpensNothing() {
		final ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		// Destroying the splash before its timer fires must cancel the pending start.
		controller.pause().stop().destroy();

		// Idling the full 2000 ms would fire any timer that was still pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
