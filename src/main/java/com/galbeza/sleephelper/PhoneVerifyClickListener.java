/*
 * Resends the phone verification code when tapped. It reaches the verify activity through the
 * resend timer and uses that activity's verify type, phone and resend callback.
 */
package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

final class PhoneVerifyClickListener
  implements View.OnClickListener
{
  private PhoneVerifyActivity.ResendTimer timer;
  
  PhoneVerifyClickListener(PhoneVerifyActivity.ResendTimer timer)
  {
    this.timer = timer;
  }
  
  @Override
  public final void onClick(View view)
  {
    CommonUtils.requestVerifyCode(this.timer.activity.getContext(), this.timer.activity.verifyType, this.timer.activity.phone, this.timer.activity.resendCallback);
  }
}
