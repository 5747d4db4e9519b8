/*
 * Cycles the player's play mode with each tap and tells the user which mode is now active.
 */
package com.galbeza.sleephelper;

import android.view.View;

import com.galbeza.sleephelper.model.PlayMode;

final class PlayModeClickListener
  implements View.OnClickListener
{
  private MusicPlayActivity activity;
  
  PlayModeClickListener(MusicPlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.activity.playService != null)
    {
      // The order is LISTING_REPEAT, then RANDOM, then SINGLE_REPEAT, then back to LISTING_REPEAT.
      if (this.activity.playService.getPlayMode() == PlayMode.LISTING_REPEAT)
      {
        this.activity.playService.setPlayMode(PlayMode.RANDOM);
        this.activity.showToast(R.string.random_model);
      }
      else if (this.activity.playService.getPlayMode() == PlayMode.RANDOM)
      {
        this.activity.playService.setPlayMode(PlayMode.SINGLE_REPEAT);
        this.activity.showToast(R.string.repeat_model);
      }
      else if (this.activity.playService.getPlayMode() == PlayMode.SINGLE_REPEAT)
      {
        this.activity.playService.setPlayMode(PlayMode.LISTING_REPEAT);
        this.activity.showToast(R.string.order_model);
      }
      // A mode outside these three is left unchanged and shows no toast, but the button is still
      // redrawn.
      this.activity.updatePlayMode();
    }
  }
}
