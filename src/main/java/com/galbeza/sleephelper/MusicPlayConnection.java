/*
 * Links MusicPlayActivity to MusicPlayService once the bind completes. It stores the service and
 * then refreshes the progress, duration, play button and play mode from it.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.service.MusicPlayService;

final class MusicPlayConnection
  implements ServiceConnection
{
  private MusicPlayActivity activity;
  
  MusicPlayConnection(MusicPlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    MusicPlayService.MusicPlayBinder musicPlayBinder = (MusicPlayService.MusicPlayBinder)binder;
    // Every activity control checks playService for null, so they stay inert until this
    // assignment.
    this.activity.playService = musicPlayBinder.getService();
    // The refreshes run after the assignment because each one reads from playService.
    this.activity.updateProgress();
    this.activity.updateDuration();
    this.activity.updatePlayButton();
    this.activity.updatePlayMode();
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name) {}
}
