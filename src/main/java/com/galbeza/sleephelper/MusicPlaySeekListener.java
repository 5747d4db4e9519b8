/*
 * Keeps the play screen's seek bar and the service in step. Dragging updates only the time label;
 * the service seeks when the drag ends, and then the periodic progress ticker is restarted.
 */
package com.galbeza.sleephelper;

import android.widget.SeekBar;

import app.util.CommonUtils;

final class MusicPlaySeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  private MusicPlayActivity activity;
  
  MusicPlaySeekListener(MusicPlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Programmatic progress updates pass fromUser false, which clears the flag.
    this.activity.userSeeking = fromUser;
    if (this.activity.userSeeking) {
      this.activity.views.mCurrentTime.setText(CommonUtils.formatDuration(progress));
    }
  }
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if (this.activity.playService != null)
    {
      // The bar's position is multiplied by 1000 before seeking, so position 90 becomes 90000.
      this.activity.playService.seekTo(seekBar.getProgress() * 1000);
      this.activity.userSeeking = false;
      // The ticker is posted again after 1000 ms so that automatic progress updates resume.
      this.activity.progressHandler.postDelayed(this.activity.progressTicker, 1000L);
    }
  }
}
