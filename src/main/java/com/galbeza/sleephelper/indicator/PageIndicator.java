/*
 * Page indicator contract: a ViewPager page-change listener with no members of its own.
 */
package com.galbeza.sleephelper.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
