/*
 * Asks the activity to request the track that is currently playing whenever any message arrives.
 * The message's content is never read.
 */
package com.galbeza.sleephelper;

import android.os.Handler;
import android.os.Message;

final class MusicPlayHandler
  extends Handler
{
  private MusicPlayActivity activity;
  
  MusicPlayHandler(MusicPlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    // Nothing happens until a service is bound and it reports a current track.
    if ((this.activity.playService != null) && (this.activity.playService.getCurrentMusic() != null))
    {
      int id = this.activity.playService.getCurrentMusic().musicId;
      this.activity.requestMusic(id);
    }
  }
}
