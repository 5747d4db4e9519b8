/*
 * First step of registration or password recovery. It reads a phone number and asks the server for
 * a verification code. On success it opens PhoneVerifyActivity with that number, the response
 * cookie and the same mode. The mode comes from the launching intent and also picks the title and
 * button text. The activity is its own click listener and response callback.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

public class RegisterActivity extends TitleBarActivity
  implements View.OnClickListener, ResponseCallback {
  private static final String BUNDLE_KEY_TYPE = "type";

  /**
   * These mode values are passed on to PhoneVerifyActivity, which treats anything but
   * REGISTER_CODE as password reset.
   */
  public static final int REGISTER_CODE = 1;
  public static final int MODIFYPWD_CODE = 2;
  private int mCurrentType;
  private String mPhone;
  @InjectView(R.id.instant_register)
  public Button mInstantRegister;
  @InjectView(R.id.input_phone)
  public EditText mInputPhone;

  public static Intent newIntent(Context context, int type) {
    Intent intent = new Intent();
    intent.setClass(context, RegisterActivity.class);
    intent.putExtra(BUNDLE_KEY_TYPE, type);
    return intent;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.instant_register:
        String phone = mInputPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
          showToast(R.string.re_input_phone);
          return;
        }
        // The number is stored only after the empty check, so it is never blank while a request is
        // pending.
        mPhone = phone;
        CommonUtils.requestVerifyCode(getContext(), mCurrentType, phone, this);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    TitleBarActivity.TitleBar titleBar = getSupportTitleBar();
    titleBar.setLeftClickListener();
    // Without a type extra, the screen opens in register mode.
    mCurrentType = getIntent().getIntExtra(BUNDLE_KEY_TYPE, REGISTER_CODE);
    if (mCurrentType == REGISTER_CODE) {
      titleBar.setTitleRes(R.string.fast_register);
      mInstantRegister.setText(R.string.in_register);
    } else {
      titleBar.setTitleRes(R.string.find_password);
      mInstantRegister.setText(R.string.instant_find);
    }
    mInstantRegister.setOnClickListener(this);
  }


  @Override
  public void onFailure(String message, int code) {
    showToast(message);
  }

  @Override
  public void onSuccess(Object result, int action) {
    // The cast expects requestVerifyCode to deliver an ApiResponse; any other type throws
    // ClassCastException here.
    ApiResponse response = (ApiResponse) result;
    // The number passed on is the one the request was sent with.
    Context context = getContext();
    context.startActivity(
      PhoneVerifyActivity.createIntent(context, mPhone, response.getCookie(), mCurrentType));
  }
}
