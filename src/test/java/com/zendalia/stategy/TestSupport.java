/*
 * Gives the tests the shared API stub server, a way to run code while every HTTP request through
 * the JVM proxy gets a bodiless 502, and a wait that pumps the main looper until a condition
 * holds. Background threads post their answers to the main looper, so waitFor runs it repeatedly
 * rather than sleeping alone.
 */
package com.zendalia.stategy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zendalia.stategy.stubs.ApiStubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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

	/** Runs body while every http request is answered as by a failing gateway: 502, no body. */
	public static void withBodilessErrors(Runnable body) {
		HttpServer gateway;
		try {
			// Port 0 binds any free loopback port; the chosen one is read back below to point the
			// proxy at it.
			gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		gateway.createContext("/", ex -> {
			// A length of -1 tells HttpServer that the response has no body.
			ex.sendResponseHeaders(502, -1);
			ex.close();
		});
		gateway.start();
		String port = System.getProperty("http.proxyPort");
		// Requests that go through the JVM proxy settings now reach this gateway instead of the
		// stub server.
		System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
		try {
			body.run();
		} finally {
			// The earlier proxy port is put back even when body throws, so later tests reach the
			// stub server again.
			System.setProperty("http.proxyPort", port);
			gateway.stop(0);
		}
	}

	/** Runs the main looper's tasks that are due now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until cond holds; fails the test after timeoutMs. */
	public static void waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// The looper is idled and the condition checked before the deadline test, so even a
			// zero timeout gets one try.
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
				// The interrupt flag is set again before the test fails, so callers can still see
				// it.
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}
}
