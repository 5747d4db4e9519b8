package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

final class PhoneVerifyClickListener
  implements View.OnClickListener
{
  private PhoneVerifyActivity.ResendTimer holder;
  
  PhoneVerifyClickListener(PhoneVerifyActivity.ResendTimer holder)
  {
    this.holder = holder;
  }
  
  @Override
  public final void onClick(View view)
  {
    CommonUtils.requestVerifyCode(this.holder.activity.getContext(), this.holder.activity.verifyType, this.holder.activity.phone, this.holder.activity.fallbackCallback);
  }
}
