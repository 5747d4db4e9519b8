/*
 * A JUnit rule and helpers for running the app against a stub server from the tests. start
 * launches a StubServer and sets the JDK's http proxy properties to its port, so the app's plain
 * http requests to its absolute URLs reach the stub. await polls a condition while running the
 * main looper, so answers posted from worker threads get delivered. logIn sends a real login
 * through AsyncRequest and saves the user the way the app does.
 */
package com.galbeza.sleephelper.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.app.UserStore;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts a fresh stub server for a test and points the JDK's HTTP proxy at it, as the README's
 * start command does; waits on the main looper for answers that arrive from other threads. As a
 * rule it also starts each test logged out: the stored user outlives a test in the same sandbox.
 */
public final class StubBackend extends ExternalResource {

	/** The running test's server. */
	public StubServer server;

	/**
	 * Clearing the stored user after the server starts means every test begins logged out.
	 */
	@Override
	protected void before() throws IOException {
		server = start();
		UserStore.getInstance(RuntimeEnvironment.getApplication()).clearUser();
	}

	@Override
	protected void after() {
		server.stop();
	}

	public static StubServer start() throws IOException {
		return start(1);
	}

	/** The same, with index.php?ac=version offering the given version. */
	public static StubServer start(int version) throws IOException {
		// Each start makes a new server. The proxy port is read back from it, so tests never share
		// a port, and a later start overwrites the properties.
		StubServer server = StubServer.start(0, version);
		// These properties are JVM-wide and stay set after the server stops. Requests then go to a
		// closed port and fail, which UpdateTest relies on.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public static void await(Callable<Boolean> done) throws Exception {
		// The condition is checked before each pass. Each pass runs the main looper's pending
		// work, then sleeps 10 ms so worker threads can move on. After 30 s of wall time the
		// assertion fails the test.
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Logs a seeded user in through user.php?ac=login and stores them as the login screen does
	 * (the password goes plain: the app's digest algorithm is a hidden string).
	 */
	public static User logIn(String username, String password) throws Exception {
		// A one-element array lets the anonymous callback store the answer it receives.
		final UserResponse[] answer = new UserResponse[1];
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		new AsyncRequest(RuntimeEnvironment.getApplication()).send(
				"http://www.service.example/app/user.php?ac=login", params, UserResponse.class,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object result, int code) {
						answer[0] = (UserResponse) result;
					}

					@Override
					public void onFailure(String message, int code) {
						// A refused login becomes an AssertionError rather than leaving answer[0]
						// null.
						throw new AssertionError(message);
					}
				});
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null;
			}
		});
		// Saves the logged-in user through AppContext, so the screens built afterwards see a
		// logged-in user.
		AppContext.getInstance().saveUser(answer[0].data);
		return answer[0].data;
	}
}
