package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

import com.galbeza.sleephelper.bean.MusicPraise;

final class PraiseUserClickListener
  implements View.OnClickListener
{
  private MusicPraiseActivity.PraiseAdapter holder;
  private final MusicPraise praise;
  
  PraiseUserClickListener(MusicPraiseActivity.PraiseAdapter holder, MusicPraise praise)
  {
    this.holder = holder;
    this.praise = praise;
  }
  
  @Override
  public final void onClick(View view)
  {
    CommonUtils.startFriendPageActivity(this.holder.outer.getContext(), this.praise.user_id);
  }
}
