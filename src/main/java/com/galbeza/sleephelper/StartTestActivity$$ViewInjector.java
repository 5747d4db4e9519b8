/*
 * Binds the test intro screen's six view fields, the root view, progress layout, title, note,
 * image and test count, from a source object, and can clear them again. mRootView is kept as a
 * plain View, without a cast. findRequiredView makes ButterKnife fail with the field name when an
 * id is missing.
 */
package com.galbeza.sleephelper;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

public class StartTestActivity$$ViewInjector {
  /**
   * Assigns the public fields of StartTestActivity directly.
   */
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.StartTestActivity target, Object source) {
    target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mTopicTitle = (TextView) finder.findRequiredView(source, R.id.topic_title, "field 'mTopicTitle'");
    target.mTopicNote = (TextView) finder.findRequiredView(source, R.id.topic_note, "field 'mTopicNote'");
    target.mTopicImage = (ImageView) finder.findRequiredView(source, R.id.topic_image, "field 'mTopicImage'");
    target.mTopicTest = (TextView) finder.findRequiredView(source, R.id.topic_test, "field 'mTopicTest'");
  }

  /**
   * Nulls every injected field so the activity no longer references its views.
   */
  public static void reset(com.galbeza.sleephelper.StartTestActivity target) {
    target.mRootView = null;
    target.mProgressLayout = null;
    target.mTopicTitle = null;
    target.mTopicNote = null;
    target.mTopicImage = null;
    target.mTopicTest = null;
  }
}
