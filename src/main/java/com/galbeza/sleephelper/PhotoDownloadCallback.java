package com.galbeza.sleephelper;

import android.net.Uri;

import io.rong.imkit.tools.PhotoFragment;

/**
 * Records where PhotoFragment saved a downloaded photo so that PhotoActivity can use it later.
 */
final class PhotoDownloadCallback
  implements PhotoFragment.PhotoDownloadListener
{
  private PhotoActivity activity;
  
  PhotoDownloadCallback(PhotoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onDownloadError() {}
  
  @Override
  public final void onDownloaded(Uri uri)
  {
    this.activity.downloadedUri = uri;
  }
}
