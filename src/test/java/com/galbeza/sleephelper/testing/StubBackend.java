package com.galbeza.sleephelper.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts a fresh stub server for a test and points the JDK's HTTP proxy at it, as the README's
 * start command does; waits on the main looper for answers that arrive from other threads.
 */
public final class StubBackend {

	public static StubServer start() throws IOException {
		return start(1);
	}

	/** The same, with index.php?ac=version offering the given version. */
	public static StubServer start(int version) throws IOException {
		StubServer server = StubServer.start(0, version);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
