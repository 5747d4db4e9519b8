/*
 * Screen for editing the user's nickname, capped at 10 characters, with a live count of the
 * characters left. The title bar's right button sends the trimmed name with the user id to the
 * server. On success the stored user gets the new name and the screen closes; on failure only the
 * message is shown.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class ModifyNameActivity extends TitleBarActivity implements TextWatcher, ResponseCallback {

	
	@InjectView(R.id.et_nickname)
	public EditText mUserNickName;
	
	@InjectView(R.id.input_number)
	public TextView mInputNumber;
	
	private String hintFormat;
	
	/**
	 * The extra key must match the one onCreate reads back; a missing nickname leaves the field
	 * empty.
	 */
	public static Intent newIntent(Context context, String nickName) {
		Intent intent = new Intent();
		intent.setClass(context, ModifyNameActivity.class);
		intent.putExtra("nickname", nickName);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		getSupportTitleBar()
			.setLeftClickListener()
			.setTitleRes(R.string.nick_name)
			.setRightButton(R.string.modify);
		// The watcher is added before setText below, so the prefilled name updates the counter at
		// once and replaces the initial 10.
		mUserNickName.addTextChangedListener(this);
		mUserNickName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		hintFormat = getString(R.string.input_number);
		mInputNumber.setText(String.format(hintFormat, String.valueOf(10)));
		String nickname = getIntent().getStringExtra("nickname");
		mUserNickName.setText(nickname);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		int len = text.toString().length();
		// Shows 10 minus the current length, e.g. a 4-character name shows 6; the length filter
		// keeps this from going negative.
		mInputNumber.setText(String.format(hintFormat, String.valueOf(10 - len)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.right_view:
			User user = AppContext.getInstance().getUser();
			String nickname = mUserNickName.getText().toString().trim();
			// A blank or all-space name sends no request, so the tap does nothing.
			if (!TextUtils.isEmpty(nickname)) {
				
				int userId = user.user_id;
				AsyncRequest request = new AsyncRequest(this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", String.valueOf(userId));
				params.put("nickname", nickname);
				request.send("http://www.server.example/app/user.php?ac=nickname", 
						params, 
						ApiResponse.class, this);
			}
			break;
		}
		
	}

	@Override
	public void onSuccess(Object result, int code) {
		ApiResponse apiResponse = (ApiResponse) result;
		showToast(apiResponse.getMessage());
		User user = AppContext.getInstance().getUser();
		// The name is read again from the field when the reply arrives; the request's value is not
		// kept.
		user.nick_name = mUserNickName.getText().toString().trim();
		AppContext.getInstance().saveUser(user);
		finish();
	}

	@Override
	public void onFailure(String message, int code) {
		showToast(message);
	}
	
}
