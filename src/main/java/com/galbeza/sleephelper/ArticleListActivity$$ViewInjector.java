/*
 * Binds and clears ArticleListActivity's view fields for ButterKnife. inject looks up the pager,
 * the progress layout and the tab indicator by id within source and casts each one to its field
 * type. reset sets the same three fields back to null.
 */
package com.galbeza.sleephelper;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.PagerIndicator;
import com.galbeza.sleephelper.ui.ProgressLayout;

public class ArticleListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleListActivity target, Object source) {
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mIndicator = (PagerIndicator) finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mIndicator'");
  }

  public static void reset(ArticleListActivity target) {
    target.mViewPager = null;
    target.mProgressLayout = null;
    target.mIndicator = null;
  }
}
