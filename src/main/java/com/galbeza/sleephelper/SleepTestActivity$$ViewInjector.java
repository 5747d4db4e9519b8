/*
 * Binds the sleep test screen's seven view fields, including the progress layout and the topic
 * content container, from a source object, and can clear them again. findRequiredView makes
 * ButterKnife fail with the field name when an id is missing. The casts fix each field's widget
 * type, so the matching ids must point to views of those types.
 */
package com.galbeza.sleephelper;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

public class SleepTestActivity$$ViewInjector {
  /**
   * Assigns the public fields of SleepTestActivity directly.
   */
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.SleepTestActivity target, Object source) {
    target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mTopicNext = (TextView) finder.findRequiredView(source, R.id.topic_next, "field 'mTopicNext'");
    target.mTopicImage = (ImageView) finder.findRequiredView(source, R.id.topic_image, "field 'mTopicImage'");
    target.mTopicContent = (LinearLayout) finder.findRequiredView(source, R.id.topic_content, "field 'mTopicContent'");
    target.mTopicTest = (TextView) finder.findRequiredView(source, R.id.topic_test, "field 'mTopicTest'");
    target.mTopicPrev = (TextView) finder.findRequiredView(source, R.id.topic_prev, "field 'mTopicPrev'");
    target.mTopicTitle = (TextView) finder.findRequiredView(source, R.id.topic_title, "field 'mTopicTitle'");
  }

  /**
   * Nulls every injected field so the activity no longer references its views.
   */
  public static void reset(com.galbeza.sleephelper.SleepTestActivity target) {
    target.mProgressLayout = null;
    target.mTopicNext = null;
    target.mTopicImage = null;
    target.mTopicContent = null;
    target.mTopicTest = null;
    target.mTopicPrev = null;
    target.mTopicTitle = null;
  }
}
