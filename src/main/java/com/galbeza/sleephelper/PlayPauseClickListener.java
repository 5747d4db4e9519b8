/*
 * Toggles playback between playing and paused, then redraws the play button to show the new state.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class PlayPauseClickListener
  implements View.OnClickListener
{
  private MusicPlayActivity activity;
  
  PlayPauseClickListener(MusicPlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.activity.playService != null)
    {
      if (this.activity.playService.isPlaying()) {
        this.activity.playService.pause();
      } else {
        this.activity.playService.play();
      }
      this.activity.updatePlayButton();
    }
  }
}
