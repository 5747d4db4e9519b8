/*
 * Handles the user info reply for UserInfoActivity. On success it saves the returned user into
 * AppContext; on failure it shows the message.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.UserResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class UserInfoResponseCallback
  implements ResponseCallback
{
  private UserInfoActivity activity;
  
  UserInfoResponseCallback(UserInfoActivity activity)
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
    // Only the saved user is updated here; the views are filled later, when onUserUpdated runs.
    AppContext.getInstance().saveUser(userResponse.data);
  }
}
