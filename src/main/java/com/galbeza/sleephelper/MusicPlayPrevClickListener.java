/*
 * Button handler that asks the music player activity's play service to go back one track.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class MusicPlayPrevClickListener
  implements View.OnClickListener
{
  private MusicPlayActivity activity;
  
  MusicPlayPrevClickListener(MusicPlayActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // While the activity has no service, the click does nothing.
    if (this.activity.playService != null) {
      this.activity.playService.previous();
    }
  }
}
