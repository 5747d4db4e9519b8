/*
 * Binds the two pager views of DownloadActivity from a view source by id and casts them to their
 * field types; reset clears both references again.
 */
package com.galbeza.sleephelper;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.PagerIndicator;

public class DownloadActivity$$ViewInjector {
  /**
   * Each lookup is required, so an id absent from the source fails here, and the quoted field name
   * labels that failure.
   */
  public static void inject(ButterKnife.Finder finder, final DownloadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mIndicator'");
    target.mIndicator = (PagerIndicator) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(DownloadActivity target) {
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
