package com.galbeza.sleephelper;

import android.view.View;

final class MusicPraiseBackListener
  implements View.OnClickListener
{
  private MusicPraiseActivity activity;
  
  MusicPraiseBackListener(MusicPraiseActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.loadPraiseUsers();
  }
}
