/*
 * Handles the reply to the verification-code request. On success it keeps the cookie and starts
 * the resend countdown; on failure it shows the message.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class PhoneVerifyCookieCallback
  implements ResponseCallback
{
  private PhoneVerifyActivity activity;
  
  PhoneVerifyCookieCallback(PhoneVerifyActivity activity)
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
    // The cookie is kept on the activity for its later requests.
    this.activity.cookie = apiResponse.getCookie();
    // The countdown starts only after a successful reply, so a failed request leaves resending
    // available at once.
    this.activity.startCountDown();
  }
}
