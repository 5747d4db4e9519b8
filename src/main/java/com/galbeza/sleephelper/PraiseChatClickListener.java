/*
 * Opens a private chat with the user who left a praise on a track.
 */
package com.galbeza.sleephelper;

import android.view.View;

import com.galbeza.sleephelper.bean.MusicPraise;
import com.galbeza.sleephelper.im.rong.RongHelper;

final class PraiseChatClickListener
  implements View.OnClickListener
{
  private MusicPraiseActivity.PraiseAdapter adapter;
  private final MusicPraise praise;
  
  PraiseChatClickListener(MusicPraiseActivity.PraiseAdapter adapter, MusicPraise praise)
  {
    this.adapter = adapter;
    this.praise = praise;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The chat is started with the praising user's id, nickname and picture.
    RongHelper.startPrivateChat(this.adapter.context, this.praise.user_id, this.praise.nick_name, this.praise.pic);
  }
}
