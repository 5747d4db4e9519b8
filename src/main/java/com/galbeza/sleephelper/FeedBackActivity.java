/*
 * Feedback screen: the title bar carries a submit label, and a click on the view with id
 * right_view sends the trimmed suggestion text with the current user id. The activity is its own
 * response callback: a success shows the server message and closes the screen, a failure shows the
 * error and keeps the typed text.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends TitleBarActivity implements ResponseCallback {
	@InjectView(R.id.et_suggest) public EditText mEtSuggest;

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.right_view) {
			// Trimming makes whitespace-only input count as empty, which only shows a prompt and
			// sends nothing.
			String suggest = mEtSuggest.getText().toString().trim();
			if (TextUtils.isEmpty(suggest)) {
				showToast(R.string.input_content);
			} else {
				User user = AppContext.getInstance().getUser();
				// Without a logged-in user the request carries user_id 0.
				int user_id = (user == null) ? 0 : user.user_id;
				AsyncRequest request = new AsyncRequest(this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", String.valueOf(user_id));
				params.put("content", suggest);
				String url = "http://www.sleep.example/app/user.php?ac=suggest";
				request.send(url, params, ApiResponse.class, this);
			}
		}
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FeedBackActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_feedback);
		getSupportTitleBar().getTitleBar().setTitle(R.string.feedback)
				.setRightText(R.string.submit);
	}

	public void onFailure(String msg, int code) {
		showToast(msg);
	}

	public void onSuccess(Object resObj, int code) {
		// The result is cast to ApiResponse, the type passed to send above.
		ApiResponse res = (ApiResponse) resObj;
		showToast(res.getMessage());
		finish();
	}
}
