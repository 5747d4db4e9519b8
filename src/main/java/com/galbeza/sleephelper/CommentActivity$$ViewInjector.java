/*
 * Binds CommentActivity's comment input, load-more list and progress layout by id within source,
 * casting each to its field type for ButterKnife. reset nulls those three fields so the activity
 * no longer holds the views.
 */
package com.galbeza.sleephelper;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.LoadMoreListView;
import com.galbeza.sleephelper.ui.ProgressLayout;

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
    target.mEtContent = (EditText) finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
  }

  public static void reset(CommentActivity target) {
    target.mEtContent = null;
    target.mListView = null;
    target.mProgressLayout = null;
  }
}
