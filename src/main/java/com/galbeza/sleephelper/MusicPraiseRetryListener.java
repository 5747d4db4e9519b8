/*
 * Retry button handler for the praise screen: each click calls loadPraiseUsers again, with no
 * limit on repeats.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class MusicPraiseRetryListener
  implements View.OnClickListener
{
  private MusicPraiseActivity activity;
  
  MusicPraiseRetryListener(MusicPraiseActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.loadPraiseUsers();
  }
}
