/*
 * Second step of registration and password reset. It shows the number a code was sent to and runs
 * a two-minute resend countdown. On the verify button it posts the code with the cookie from the
 * code request. The launching intent's type picks the mode: in register mode the nickname field
 * takes a nickname, otherwise it takes the new password and the password field takes its repeat.
 * The password is sent as a hex digest, and responses go to the register or reset callback.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerifyActivity extends TitleBarActivity implements View.OnClickListener {

  /**
   * These are the extra keys written by createIntent and read in onCreate, so both sides must use
   * the same strings.
   */
  private static final String PHONE = "phone";
  private static final String VERIFY_TYPE = "type";
  private static final String COOKIE = "cookie";
  @InjectView(R.id.send_message)
  public TextView mSendMessage;
  @InjectView(R.id.input_password)
  public EditText mInputPassword;
  @InjectView(R.id.waiting_second)
  public TextView mWaitingSecond;
  @InjectView(R.id.input_nickname)
  public EditText mInputNickName;
  ResponseCallback resendCallback = new PhoneVerifyCookieCallback(this);
  private String waitingFormat;
  private ResendTimer countDownTimer;
  private ResponseCallback resetPasswordCallback = new PhoneVerifyResponseCallback(this);
  private ResponseCallback registerCallback = new PhoneVerifyLoginCallback(this);
  @InjectView(R.id.btn_verify)
  public Button mVerify;
  /**
   * Filled from the launching intent in onCreate, and sent with every verify request.
   */
  String phone;
  String cookie;
  int verifyType;
  @InjectView(R.id.input_code)
  public EditText mInputCode;

  /**
   * Any type other than RegisterActivity.REGISTER_CODE is handled as password reset by onCreate
   * and onClick.
   */
  public static Intent createIntent(Context context, String phone, String cookie, int type) {
    Intent intent = new Intent();
    intent.setClass(context, PhoneVerifyActivity.class);
    intent.putExtra(PHONE, phone);
    intent.putExtra(VERIFY_TYPE, type);
    intent.putExtra(COOKIE, cookie);
    return intent;
  }

  private static String getTrimmedText(EditText editText) {
    return editText.getText().toString().trim();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_verify_phone);

    TitleBarActivity.TitleBar titleBar = getSupportTitleBar();
    titleBar.setLeftClickListener().setTitleRes(R.string.verify_phone);
    cookie = getIntent().getStringExtra(COOKIE);
    // When the type extra is missing, the screen falls back to register mode.
    verifyType = getIntent().getIntExtra(VERIFY_TYPE, RegisterActivity.REGISTER_CODE);
    phone = getIntent().getStringExtra(PHONE);
    // The phone number is substituted into the sent-to message format.
    mSendMessage.setText(String.format(getString(R.string.send_code_to_phone),phone));
    waitingFormat = getString(R.string.waiting_second);
    mVerify.setOnClickListener(this);
    // The nickname field is reused. In register mode it is plain text. Otherwise it is masked and
    // holds the new password, with the password field as its confirmation.
    if (verifyType == RegisterActivity.REGISTER_CODE) {
      mInputNickName.setInputType(InputType.TYPE_CLASS_TEXT);
      mInputNickName.setHint(R.string.input_nickname);
      mInputPassword.setHint(R.string.input_password);
    } else {
      mInputNickName.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
      mInputNickName.setHint(R.string.input_new_pwd);
      mInputPassword.setHint(R.string.input_again_new_pwd);
    }
    // The countdown starts as soon as the screen is built, so resending is blocked for the first
    // two minutes.
    startCountDown();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling here stops ticks from updating views of a destroyed activity.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  final void startCountDown() {
    // Cancelling any running timer first means that calling this again leaves only one countdown
    // writing to mWaitingSecond.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    countDownTimer = new ResendTimer();
    countDownTimer.start();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_verify:
        if (verifyType == RegisterActivity.REGISTER_CODE) {
          String verifyCode = getTrimmedText(mInputCode);
          String nickname = getTrimmedText(mInputNickName);
          String password = getTrimmedText(mInputPassword);
          // If any field is empty after trimming, nothing is sent and no message is shown.
          if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(nickname)
            && !TextUtils.isEmpty(password)) {
            AsyncRequest request = new AsyncRequest(this);
            Map<String, String> params = new HashMap<>();
            params.put("vcode", verifyCode);
            params.put("tel", phone);
            // The server receives a hex digest of the password, not the typed text.
            params.put("password", CommonUtils.digestToHex(password));
            params.put("nick_name", nickname);
            Map<String, String> headers = new HashMap<>();
            // This sends back the cookie that RegisterActivity got from the verification-code
            // response.
            headers.put("cookie", cookie);
            request.send("https://www.app.example/app/user.php?ac=reg", params, headers,
              UserResponse.class, registerCallback);
          }
        } else {
          String verifyCode = getTrimmedText(mInputCode);
          // In password reset mode the nickname field holds the new password
          String nickname = getTrimmedText(mInputNickName);
          String password = getTrimmedText(mInputPassword);
          // Both password entries must match exactly; on a mismatch the click does nothing.
          if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(nickname)
            && !TextUtils.isEmpty(password) && nickname.equals(password)) {
            AsyncRequest request = new AsyncRequest(this);
            Map<String, String> params = new HashMap<>();
            params.put("vcode", verifyCode);
            params.put("tel", phone);
            params.put("password", CommonUtils.digestToHex(password));
            Map<String, String> headers = new HashMap<>();
            headers.put("cookie", cookie);
            request.send("https://www.app.example/app/user.php?ac=lostpasswd", params, headers,
              ApiResponse.class, resetPasswordCallback);
          }
        }
        break;
    }
  }

  // Two-minute countdown before a new code can be requested
  final class ResendTimer extends CountDownTimer {

    /**
     * Refers to the enclosing activity, whose label each tick and the finish update.
     */
    PhoneVerifyActivity activity;


    public ResendTimer() {
      // A total of 120000 ms in 1000 ms steps gives about 120 ticks, one per second.
      super(120000L, 1000L);
      activity = PhoneVerifyActivity.this;
    }

    @Override
    public final void onFinish() {
      // When time runs out, the label turns into a clickable resend control.
      activity.mWaitingSecond.setText(R.string.afresh_send);
      activity.mWaitingSecond.setClickable(true);
      activity.mWaitingSecond.setOnClickListener(new PhoneVerifyClickListener(this));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
      // The label is set unclickable on every tick, so a restarted timer disables resend again.
      activity.mWaitingSecond.setClickable(false);
      // Integer division truncates. For example, 9500 ms left gives 9, shown as "09", while 45000
      // ms gives 45.
      int second = (int) (millisUntilFinished / 1000L);
      if (second < 10) {
        activity.mWaitingSecond.setText(String.format(activity.waitingFormat, "0" + second));
      } else {
        activity.mWaitingSecond.setText(String.format(activity.waitingFormat, Integer.valueOf(second)));
      }

    }
  }

}
