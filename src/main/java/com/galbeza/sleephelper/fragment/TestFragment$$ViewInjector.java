/*
 * Binds TestFragment's four views by resource id through findRequiredView. The progress layout,
 * indicator and pager are cast to their field types, and the background stays a plain View. reset
 * nulls the same four fields so the fragment drops its view references.
 */
package com.galbeza.sleephelper.fragment;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.indicator.CirclePageIndicator;
import com.galbeza.sleephelper.ui.ProgressLayout;

public class TestFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final TestFragment target, Object source)
    {
        target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mIndicator = (CirclePageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mTestBackground = finder.findRequiredView(source, R.id.test_root, "field 'mTestBackground'");
    }

    /**
     * This must clear exactly the fields that inject sets.
     */
    public static void reset(TestFragment target)
    {
        target.mProgressLayout = null;
        target.mIndicator = null;
        target.mViewPager = null;
        target.mTestBackground = null;
    }
}
