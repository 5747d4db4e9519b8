/*
 * Routes praise-list events from the music play screen. Opening the list starts
 * MusicPraiseActivity for the current detail's id, and tapping a user opens that user's friend
 * page.
 */
package com.galbeza.sleephelper;

import android.content.Context;

import app.util.CommonUtils;

import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.ui.PraiseListView;

final class MusicPlayListener implements PraiseListView.PraiseListener {

  private MusicPlayActivity activity;

  MusicPlayListener(MusicPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void openPraiseList() {
    Context context = activity.getContext();
    context.startActivity(MusicPraiseActivity.newIntent(context, activity.detail.id));
  }

  @Override
  public final void praiseUser(User user) {
    CommonUtils.startFriendPageActivity(this.activity.getContext(), user.user_id);
  }
}
