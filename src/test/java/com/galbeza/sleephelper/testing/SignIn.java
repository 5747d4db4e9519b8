package com.galbeza.sleephelper.testing;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Logs the seed's user 1 in the way the login screen's callback does (a user.php?ac=login answer,
 * then AppContext.saveUser). The password goes as the server keeps it, because the app's digest
 * algorithm is a hidden string.
 */
public final class SignIn {

	public static User user1() throws Exception {
		final UserResponse[] answer = new UserResponse[1];
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "13800000001");
		params.put("password", "123456");
		ApiRequest.request("http://www.service.example/app/user.php?ac=login", params,
				UserResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object result, int code) {
						answer[0] = (UserResponse) result;
					}

					@Override
					public void onFailure(String message, int code) {
						throw new AssertionError(message);
					}
				});
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null;
			}
		});
		AppContext.getInstance().saveUser(answer[0].data);
		return answer[0].data;
	}
}
