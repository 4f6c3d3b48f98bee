package com.zendalia.stategy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendalia.stategy.stubs.ApiStubServer;

import java.util.function.BooleanSupplier;

/**
 * Shared test plumbing: the API stand-in server behind the JVM proxy settings, and waiting for
 * answers that background threads post to the main looper.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static ApiStubServer server() {
		return ApiStubServer.startShared();
	}

	/** Runs the main looper's tasks that are due now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until cond holds; fails the test after timeoutMs. */
	public static void waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}
}
