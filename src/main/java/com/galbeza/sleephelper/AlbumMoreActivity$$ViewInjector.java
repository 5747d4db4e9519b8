/*
 * Finds the list view and progress layout of an AlbumMoreActivity through the ButterKnife finder
 * and stores them in its public fields; reset clears them. Both fields stay null until inject
 * runs.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

public class AlbumMoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlbumMoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
  }

  /**
   * Nulls both fields so the activity no longer holds the views.
   */
  public static void reset(AlbumMoreActivity target) {
    target.mListView = null;
    target.mProgressLayout = null;
  }
}
