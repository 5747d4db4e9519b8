/*
 * Binds FindFragment's five view fields to views found by id in a source, and clears them again.
 * inject must run before the fragment touches these fields, and after reset they are all null.
 */
package com.galbeza.sleephelper.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.indicator.CirclePageIndicator;
import com.galbeza.sleephelper.looppager.LoopViewPager;
import com.galbeza.sleephelper.ui.NoneGridView;
import com.galbeza.sleephelper.ui.ProgressLayout;

public class FindFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FindFragment target, Object source) {
    View view;
    // Each lookup names the target field, so a missing required view is reported against that
    // field; the cast that follows fails if the layout holds a different view type.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.none_gridview, "field 'mGridView'");
    target.mGridView = (NoneGridView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (LoopViewPager) view;
    view = finder.findRequiredView(source, R.id.category_title, "field 'mCategoryTitle'");
    target.mCategoryTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
  }

  public static void reset(FindFragment target) {
    target.mProgressLayout = null;
    target.mGridView = null;
    target.mViewPager = null;
    target.mCategoryTitle = null;
    target.mIndicator = null;
  }
}
