/*
 * Finds LatelyPlayActivity's progress layout and list view by id in the source, casts them and
 * assigns them to its fields. reset sets both fields to null. Both ids must exist in the layout
 * being searched, or findRequiredView fails.
 */
package com.galbeza.sleephelper;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

public class LatelyPlayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.LatelyPlayActivity target, Object source) {
    target.mProgressLayout = ((ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'"));
    target.mListView = ((ListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'"));
  }

  public static void reset(com.galbeza.sleephelper.LatelyPlayActivity target) {
    target.mProgressLayout = null;
    target.mListView = null;
  }
}
