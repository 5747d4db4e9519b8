package com.galbeza.sleephelper;

import android.view.View;

import c.t.m.g.d;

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
    d.a(this.holder.activity.getContext(), this.holder.activity.verifyType, this.holder.activity.phone, this.holder.activity.fallbackCallback);
  }
}
