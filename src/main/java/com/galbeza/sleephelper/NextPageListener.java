/*
 * Asks for the next page of music comments when a load completes, reading the current page and the
 * count from the shared MusicPlayActivity state.
 */
package com.galbeza.sleephelper;

import app.util.CommonUtils;

import com.galbeza.sleephelper.callback.Listener;

final class NextPageListener implements Listener {

  private MusicPlayActivity activity;

  NextPageListener(MusicPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete() {
    int nextPage = activity.comments.page + 1;
    // With page 3 and count 3, nextPage is 4, so no request is sent and paging stops.
    if (nextPage <= activity.comments.count) {
      CommonUtils.requestMusicComments(0, activity.getContext(),
        activity.detail.id, nextPage, activity.responseCallback,false);
    }
  }
}
