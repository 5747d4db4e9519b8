/*
 * Screen for editing the user's signature, capped at 35 characters, with a live count of the
 * characters left. When it is opened with the app's default signature, the field starts empty. The
 * right button sends the trimmed text as note together with the user id. Success updates and saves
 * the stored user and closes the screen; failure only shows the message.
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

public class ModifySignActivity extends TitleBarActivity implements TextWatcher, ResponseCallback {

	@InjectView(R.id.input_number)
	public TextView mInputNumber;
	
	@InjectView(R.id.user_sign)
	public EditText mUserSign;
	
	private String hintFormat;
	
	public static Intent newIntent(Context context, String sign) {
		Intent intent = new Intent();
		intent.setClass(context, ModifySignActivity.class);
		intent.putExtra("sign", sign);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_sign);
		getSupportTitleBar()
			.setLeftClickListener()
			.setTitleRes(R.string.user_sign)
			.setRightButton(R.string.modify);
		// The watcher is added before setText below, so the prefilled signature updates the
		// counter straight away.
		mUserSign.addTextChangedListener(this);
		mUserSign.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
		hintFormat = getString(R.string.input_number);
		mInputNumber.setText(String.format(hintFormat, String.valueOf(35)));
		String signature = getString(R.string.d_signature);
		String sign = getIntent().getStringExtra("sign");
		// The default signature is not shown as editable text
		if (!TextUtils.isEmpty(sign) && sign.equals(signature)) {
			// A null text clears the field, so the counter shows 35.
			mUserSign.setText(null);
		} else {
			mUserSign.setText(sign);
		}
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
		// Shows 35 minus the current length, e.g. 20 characters typed shows 15 and 35 shows 0.
		mInputNumber.setText(String.format(hintFormat, String.valueOf(35 - len)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.right_view:
			User user = AppContext.getInstance().getUser();
			// Unlike the nickname screen, an empty signature is still sent, which lets the note be
			// cleared.
			String sign = mUserSign.getText().toString().trim();
			int userId = user.user_id;
			AsyncRequest request = new AsyncRequest(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", String.valueOf(userId));
			params.put("note", sign);
			request.send("http://www.server.example/app/user.php?ac=note", 
					params, 
					ApiResponse.class, this);
			break;
		}
		
	}

	@Override
	public void onSuccess(Object result, int code) {
		ApiResponse apiResponse = (ApiResponse) result;
		showToast(apiResponse.getMessage());
		User user = AppContext.getInstance().getUser();
		// The note is read again from the field when the reply arrives, not taken from the
		// request.
		user.note = mUserSign.getText().toString().trim();
		AppContext.getInstance().saveUser(user);
		finish();
	}

	@Override
	public void onFailure(String message, int code) {
		showToast(message);
	}
	
}
