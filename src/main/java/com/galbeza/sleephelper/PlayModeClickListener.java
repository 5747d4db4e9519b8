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
      if (this.activity.playService.getCurrentList() == PlayMode.LISTING_REPEAT)
      {
        this.activity.playService.setCurrentList(PlayMode.RANDOM);
        this.activity.showToast(R.string.random_model);
      }
      else if (this.activity.playService.getCurrentList() == PlayMode.RANDOM)
      {
        this.activity.playService.setCurrentList(PlayMode.SINGLE_REPEAT);
        this.activity.showToast(R.string.repeat_model);
      }
      else if (this.activity.playService.getCurrentList() == PlayMode.SINGLE_REPEAT)
      {
        this.activity.playService.setCurrentList(PlayMode.LISTING_REPEAT);
        this.activity.showToast(R.string.order_model);
      }
      this.activity.updatePlayMode();
    }
  }
}
