/*
 * Binds the list view and progress view of the test-record screen into TestRecordActivity's fields
 * by resource id, and reset clears both references again.
 */
package com.galbeza.sleephelper;

import android.view.View;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.LoadMoreListView;
import com.galbeza.sleephelper.ui.ProgressLayout;

public class TestRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,
      TestRecordActivity target, Object source) {
    View view;
    // The string names the field in the error ButterKnife raises when this view is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (LoadMoreListView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
  }

  public static void reset(TestRecordActivity target) {
    target.mListView = null;
    target.mProgressLayout = null;
  }
}
