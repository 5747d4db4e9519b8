/*
 * Bridges ViewPager page events to a PagerIndicator. Scroll offsets move and redraw the
 * indicator's title strip, and a selection picks a title; each event is then forwarded to the
 * indicator's delegate listener when one is set. The listener reads and writes the indicator's
 * package-visible fields directly, so it must stay in the same package.
 */
package com.galbeza.sleephelper.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class PagerPageListener
        implements ViewPager.OnPageChangeListener {
    private PagerIndicator pagerIndicator;

    PagerPageListener(PagerIndicator pagerIndicator) {
        this.pagerIndicator = pagerIndicator;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (this.pagerIndicator.delegatePageListener != null) {
            this.pagerIndicator.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewGroup titleContainer = this.pagerIndicator.getTitleContainer();
        // Pages beyond the number of title children leave the indicator state unchanged, but the
        // delegate still receives the event.
        if (position < titleContainer.getChildCount()) {
            View titleView = titleContainer.getChildAt(position);
            if (titleView != null) {
                pagerIndicator.currentPosition = position;
                pagerIndicator.currentPositionOffset = positionOffset;
                // The scroll amount is the offset fraction times the current title's width, e.g.
                // offset 0.5 on a 200px-wide title scrolls by 100.
                pagerIndicator.scrollToChild(position, (int) (positionOffset * titleView.getWidth()));
                pagerIndicator.invalidate();
            }
        }
        if (this.pagerIndicator.delegatePageListener != null) {
            this.pagerIndicator.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        this.pagerIndicator.selectTitle(position);
        if (this.pagerIndicator.delegatePageListener != null) {
            this.pagerIndicator.delegatePageListener.onPageSelected(position);
        }
        PagerIndicator.notifyPageSelected();
    }
}
