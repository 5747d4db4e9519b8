/*
 * Looks up HomeFragment's tab indicator and view pager by id in a source and assigns them to its
 * fields; reset sets both back to null, so inject must come first for the fragment to use them.
 */
package com.galbeza.sleephelper.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.ui.PagerIndicator;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mIndicator'");
    target.mIndicator = (PagerIndicator) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(HomeFragment target) {
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
