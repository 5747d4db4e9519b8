/*
 * Applies a gender picked from the selection dialog. The label is updated at once, then the choice
 * is sent to the server with the user's id. The reply is parsed as ApiResponse and handed to the
 * activity's requestMessageCallback, which toasts it.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.DialogInterface;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

final class GenderSelectListener
  implements DialogInterface.OnClickListener
{
  private UserInfoActivity activity;
  private final String[] genders;
  
  /**
   * genders must be the same array given to the dialog's items, so that which indexes the chosen
   * entry.
   */
  GenderSelectListener(UserInfoActivity activity, String[] genders)
  {
    this.activity = activity;
    this.genders = genders;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The label changes before the request is sent, so a failed request still leaves the new value
    // on screen.
    this.activity.mUserGender.setText(this.genders[which]);
    User user = AppContext.getInstance().getUser();
    Context context = this.activity.getContext();
    int userId = user.user_id;
    String gender = this.genders[which];
    ResponseCallback callback = this.activity.requestMessageCallback;
    AsyncRequest request = new AsyncRequest(context);
    Map<String, String> params = new HashMap<>();
    params.put("user_id", String.valueOf(userId));
    // The chosen display string itself is sent as "sex"; for example, picking index 1 sends
    // genders[1].
    params.put("sex", gender);
    request.send("http://api.example/app/user.php?ac=sex", params, ApiResponse.class, callback);
  }
}
