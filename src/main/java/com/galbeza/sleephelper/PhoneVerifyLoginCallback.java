/*
 * Completes a login after the phone is verified. It saves the returned user, connects RongHelper,
 * and then closes the login and register screens along with this one, so the user comes back to
 * whatever lay beneath them.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.app.ActivityStack;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.im.rong.RongHelper;
import com.galbeza.sleephelper.network.ResponseCallback;

final class PhoneVerifyLoginCallback
  implements ResponseCallback
{
  private PhoneVerifyActivity activity;
  
  PhoneVerifyLoginCallback(PhoneVerifyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailure(String message, int code)
  {
    this.activity.showToast(message);
  }
  
  @Override
  public final void onSuccess(Object result, int code)
  {
    UserResponse userResponse = (UserResponse)result;
    // The user is saved before the connect call and before any screen closes.
    AppContext.getInstance().saveUser(userResponse.data);
    this.activity.getContext();
    RongHelper.connect();
    // The login and register screens are closed by class through the activity stack; a screen that
    // is not open has no effect on the rest.
    ActivityStack.getInstance().finishActivity(LoginActivity.class);
    ActivityStack.getInstance().finishActivity(RegisterActivity.class);
    this.activity.finish();
  }
}
