/*
 * Stores the bound MusicPlayService on TestResultActivity once the binding completes, so the
 * activity can control playback through it.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.service.MusicPlayService;

final class TestResultConnection
  implements ServiceConnection
{
  private TestResultActivity activity;
  
  TestResultConnection(TestResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    MusicPlayService.MusicPlayBinder musicPlayBinder = (MusicPlayService.MusicPlayBinder)binder;
    // The binder must be a MusicPlayBinder, or the cast throws.
    this.activity.musicService = musicPlayBinder.getService();
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name) {}
}
