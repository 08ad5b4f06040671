/*
 * Polls a condition, draining the main looper before each check and sleeping 20 ms between tries,
 * and fails the test after about ten seconds.
 */
package cn.solrelin.entertainment.xingzuo.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the app's worker threads have handed their results back. */
public final class Idle {
	private Idle() {
	}

	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs only tasks already posted; results still being produced on other threads
			// arrive in a later pass, hence the loop.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
