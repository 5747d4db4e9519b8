/*
 * Replaces the duration of every scroll with SCROLL_DURATION once applySpeed has run; until then
 * both startScroll overloads behave as in Scroller.
 */
package com.galbeza.sleephelper.looppager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller for a ViewPager whose page scrolls take a fixed, slower time once applySpeed ran.
 */
public class SpeedScroller extends Scroller {
	/**
	 * Duration of one page scroll in ms after applySpeed.
	 */
	private static final int SCROLL_DURATION = 800;

	/**
	 * 0 keeps the duration the pager asks for.
	 */
	private int duration = 0;

	public SpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void applySpeed() {
		duration = SCROLL_DURATION;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Example: after applySpeed a requested 250 ms scroll takes 800 ms; before it the
		// requested value is kept.
		super.startScroll(startX, startY, dx, dy, this.duration > 0 ? this.duration : duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		if (duration > 0) {
			super.startScroll(startX, startY, dx, dy, duration);
		} else {
			// Without a given duration, Scroller's default applies.
			super.startScroll(startX, startY, dx, dy);
		}
	}
}
