/*
 * Copies the progress layout and the list view from the source into MusicPraiseActivity by id, and
 * reset sets both fields back to null. findRequiredView fails if either id is missing.
 */
package com.galbeza.sleephelper;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

public class MusicPraiseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.MusicPraiseActivity target, Object source) {
    target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
  }

  public static void reset(com.galbeza.sleephelper.MusicPraiseActivity target) {
    target.mProgressLayout = null;
    target.mListView = null;
  }
}
