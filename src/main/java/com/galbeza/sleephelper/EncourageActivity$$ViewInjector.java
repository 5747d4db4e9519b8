/*
 * Binds EncourageActivity's pager and its tab indicator by id, each lookup failing if the id is
 * missing from the source; reset nulls both fields.
 */
package com.galbeza.sleephelper;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.PagerIndicator;

public class EncourageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EncourageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mIndicator'");
    target.mIndicator = (PagerIndicator) view;
  }

  public static void reset(EncourageActivity target) {
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
