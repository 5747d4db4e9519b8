/*
 * Checks that AsyncRequest sends a login to the stub server and answers with the parsed user, the
 * session cookie, and the request code the caller passed in. Result is both the callback and the
 * wait condition: its code stays -1 until either answer arrives.
 */
package com.galbeza.sleephelper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.testing.StubBackend;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application, so the app's own application class is not created. This is why
 * ApiRequest must be initialised in setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	/**
	 * A new instance per test, so the code starts at -1 each time.
	 */
	private final Result result = new Result();

	@Before
	public void setUp() throws Exception {
		ApiRequest.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void asyncRequestKeepsItsCodeAndTheCookie() throws Exception {
		AsyncRequest request = new AsyncRequest(RuntimeEnvironment.getApplication());
		// Request code 7 is arbitrary; the test only needs it to come back unchanged in the
		// callback.
		request.send(7, "http://www.service.example/app/user.php?ac=login", login("123456"),
				UserResponse.class, result);
		StubBackend.await(result);
		UserResponse response = (UserResponse) result.value;
		assertEquals(1, response.data.user_id);
		// The response carries the session cookie that the server set, which begins with sid=.
		assertTrue(response.getCookie().startsWith("sid="));
		assertEquals(7, result.code);
	}

	private static Map<String, String> login(String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "13800000001");
		params.put("password", password);
		return params;
	}

	/**
	 * The -1 code marks "no answer yet". Either callback ends a wait, but only onSuccess stores a
	 * value, so after a failure value stays null.
	 */
	static final class Result implements ResponseCallback, Callable<Boolean> {
		Object value;
		int code = -1;

		@Override
		public void onSuccess(Object result, int code) {
			this.value = result;
			this.code = code;
		}

		@Override
		public void onFailure(String message, int code) {
			this.code = code;
		}

		@Override
		public Boolean call() {
			return code != -1;
		}
	}
}
