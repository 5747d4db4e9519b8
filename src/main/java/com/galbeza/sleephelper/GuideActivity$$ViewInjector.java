/*
 * Finds GuideActivity's pager, indicator layout and circle indicator by id in the source, casts
 * each one and assigns it to the matching field. The layout must already be in place, because
 * findRequiredView expects every id to exist. reset sets the same three fields back to null so the
 * activity no longer holds the views.
 */
package com.galbeza.sleephelper;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.indicator.CirclePageIndicator;

public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.GuideActivity target, Object source) {
    target.mViewPager = ((ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"));
    target.mIndicatorLayout = finder.findRequiredView(source, R.id.indicator_layout, "field 'mIndicatorLayout'");
    target.mIndicator = ((CirclePageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'"));
  }

  public static void reset(com.galbeza.sleephelper.GuideActivity target) {
    target.mViewPager = null;
    target.mIndicatorLayout = null;
    target.mIndicator = null;
  }
}
