/*
 * Handles the server reply after a phone verification that is not a login. On success it shows the
 * server's message and closes both the register screen and this one; on failure it only shows the
 * message.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.app.ActivityStack;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class PhoneVerifyResponseCallback
  implements ResponseCallback
{
  private PhoneVerifyActivity activity;
  
  PhoneVerifyResponseCallback(PhoneVerifyActivity activity)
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
    ApiResponse apiResponse = (ApiResponse)result;
    this.activity.showToast(apiResponse.getMessage());
    ActivityStack.getInstance().finishActivity(RegisterActivity.class);
    this.activity.finish();
  }
}
