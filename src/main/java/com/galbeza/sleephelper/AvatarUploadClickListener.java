/*
 * Uploads a confirmed avatar bitmap for the current user once the preview dialog's confirm button
 * is pressed. The upload result goes to AvatarUploadCallback, which reads this listener's activity
 * field.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.tools.UploadFileManager;

import java.util.HashMap;
import java.util.Map;

final class AvatarUploadClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Package-private so that AvatarUploadCallback can reach the activity.
   */
  UserInfoActivity activity;
  private final Bitmap bitmap;
  
  AvatarUploadClickListener(UserInfoActivity activity, Bitmap bitmap)
  {
    this.activity = activity;
    this.bitmap = bitmap;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The preview dialog is closed before the upload starts.
    dialog.dismiss();
    // A logged-in user is required, because user_id is read from it without a null check.
    User user = AppContext.getInstance().getUser();
    Map<String, String> params = new HashMap<>();
    params.put("user_id", String.valueOf(user.user_id));
    UploadFileManager uploadFileManager = new UploadFileManager(this.activity.getContext());
    uploadFileManager.setListener(new AvatarUploadCallback(this));
    // The bitmap is sent under the part name "avatar", with user_id as an extra form field.
    uploadFileManager.upload("http://api.example/app/user.php?ac=avatar", params, this.bitmap, "avatar");
  }
}
