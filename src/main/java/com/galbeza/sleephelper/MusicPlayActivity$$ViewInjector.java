/*
 * Copies the list view with id listview from the source into MusicPlayActivity.mListView, and
 * reset sets that field back to null.
 */
package com.galbeza.sleephelper;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.LoadMoreListView;

public class MusicPlayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.MusicPlayActivity target, Object source) {
    // findRequiredView fails when the id is absent, so the layout the activity uses must contain a
    // view with id listview.
    target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
  }

  public static void reset(com.galbeza.sleephelper.MusicPlayActivity target) {
    target.mListView = null;
  }
}
