/*
 * Refreshes the album detail list whenever a broadcast reaches this receiver; the intent's
 * contents are ignored.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumDetailReceiver
  extends BroadcastReceiver
{
  private AlbumDetailActivity activity;
  
  AlbumDetailReceiver(AlbumDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // The adapter can still be null when a broadcast arrives, and then the broadcast is dropped.
    if (this.activity.adapter != null) {
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
