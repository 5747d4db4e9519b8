/*
 * Binds CollectActivity's tab indicator and pager by id within source for ButterKnife, and reset
 * clears both fields. The pager id here is viewpager, not the view_pager id used by the article
 * screens.
 */
package com.galbeza.sleephelper;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.PagerIndicator;

public class CollectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CollectActivity target, Object source) {
    target.mIndicator = (PagerIndicator) finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mIndicator'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
  }

  public static void reset(CollectActivity target) {
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
