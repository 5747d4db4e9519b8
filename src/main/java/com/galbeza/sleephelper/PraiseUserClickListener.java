/*
 * Opens the friend page of the user who left a praise.
 */
package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

import com.galbeza.sleephelper.bean.MusicPraise;

final class PraiseUserClickListener
  implements View.OnClickListener
{
  private MusicPraiseActivity.PraiseAdapter adapter;
  private final MusicPraise praise;
  
  PraiseUserClickListener(MusicPraiseActivity.PraiseAdapter adapter, MusicPraise praise)
  {
    this.adapter = adapter;
    this.praise = praise;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The context is taken from the adapter's enclosing activity, and only the user id is passed
    // on.
    CommonUtils.startFriendPageActivity(this.adapter.outer.getContext(), this.praise.user_id);
  }
}
