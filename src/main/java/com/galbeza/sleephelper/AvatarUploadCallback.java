/*
 * Finishes the avatar upload by showing the server's message and reloading the user info.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.tools.UploadFileManager;

final class AvatarUploadCallback
  implements UploadFileManager.UploadCallback
{
  private AvatarUploadClickListener parent;
  
  AvatarUploadCallback(AvatarUploadClickListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onUploaded(String message)
  {
    this.parent.activity.showToast(message);
    // Reloading fetches the user again, so the avatar view can pick up the newly stored picture.
    this.parent.activity.loadUserInfo();
  }
}
