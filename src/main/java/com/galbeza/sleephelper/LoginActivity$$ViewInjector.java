/*
 * Assigns LoginActivity's phone and password inputs, its register link and its three third-party
 * login views from views found by id in the source, casting each one to its field's type. The
 * assignment order differs from the field declarations but has no effect, because each lookup is
 * independent. Every id must exist in the searched layout, or findRequiredView fails. reset nulls
 * all six fields so the activity releases them.
 */
package com.galbeza.sleephelper;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.platform.qq.TencentQQLogin;
import com.galbeza.sleephelper.platform.sina.SinaWeiboLogin;
import com.galbeza.sleephelper.platform.weixin.TencentWeixinLogin;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.LoginActivity target, Object source) {
    target.mEtPassword = ((EditText) finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'"));
    target.mWeixinLogin = ((TencentWeixinLogin) finder.findRequiredView(source, R.id.weixin_login, "field 'mWeixinLogin'"));
    target.mEtPhone = ((EditText) finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'"));
    target.mInstantRegister = ((TextView) finder.findRequiredView(source, R.id.instant_register, "field 'mInstantRegister'"));
    target.mSinaLogin = ((SinaWeiboLogin) finder.findRequiredView(source, R.id.sina_login, "field 'mSinaLogin'"));
    target.mQQLogin = ((TencentQQLogin) finder.findRequiredView(source, R.id.qq_login, "field 'mQQLogin'"));
  }

  public static void reset(com.galbeza.sleephelper.LoginActivity target) {
    target.mEtPassword = null;
    target.mWeixinLogin = null;
    target.mEtPhone = null;
    target.mInstantRegister = null;
    target.mSinaLogin = null;
    target.mQQLogin = null;
  }
}
