/*
 * Presents n real pages as an endless ring by wrapping the caller's adapter in LoopAdapter, which
 * reports n + 2 positions and maps each one back with toRealPosition. Every page event from the
 * superclass passes through LoopPageListener, which records the scroll state, jumps off a copy
 * page once scrolling is idle, and forwards real positions to the listener stored by
 * setOnPageChangeListener. Auto scroll is a Runnable that reposts itself on the view's queue:
 * startAutoScroll posts it, detaching removes it, and attaching posts it again if auto scroll was
 * started. Code inside the class uses super.getCurrentItem and super.setCurrentItem for wrapped
 * positions, while the public overrides deal only in real ones.
 */
package com.galbeza.sleephelper.looppager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose pages wrap around and which can move to the next page by itself.
 * <p>
 * With n &gt; 1 pages the pager holds n + 2: a copy of the last page in front and of the first
 * page at the end. When a scroll settles on a copy, the pager jumps without animation to the
 * real page. getAdapter, getCurrentItem and the page listener see only the n real positions.
 */
public class LoopViewPager extends ViewPager {
	/**
	 * Time in ms between two automatic page changes.
	 */
	static final long AUTO_SCROLL_INTERVAL = 4000L;

	/**
	 * The caller's adapter; the superclass only ever holds the LoopAdapter built around it.
	 */
	private PagerAdapter realAdapter;
	/**
	 * Receives real positions; the superclass's own listener is always the LoopPageListener set in
	 * the constructor.
	 */
	private ViewPager.OnPageChangeListener outerListener;
	/**
	 * Last real page reported as selected; -1 means none yet, so the first selection after
	 * setAdapter is always forwarded.
	 */
	private int lastRealPosition = -1;
	/**
	 * Latest state from onPageScrollStateChanged, read by scrollToNextPage to skip ticks during a
	 * drag.
	 */
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * Stays true once started, so onAttachedToWindow can repost the task after a detach removed
	 * it.
	 */
	private boolean autoScroll = false;
	private final Runnable autoScrollTask = new AutoScrollTask();

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super because this class's override only stores the outer listener.
		super.setOnPageChangeListener(new LoopPageListener());
	}

	/**
	 * Maps a position of the wrapped pager to the real page for count real pages.
	 */
	static int toRealPosition(int position, int count) {
		// With 0 or 1 pages no copies exist, so wrapped and real positions are the same.
		if (count <= 1) {
			return position;
		}
		// Example with count 3: wrapped 0 to 4 give -1, 0, 1, 2, 0 here. Java's remainder keeps
		// the sign of the dividend, so wrapped 0 needs the next line to become 2, the last page.
		int real = (position - 1) % count;
		return real < 0 ? real + count : real;
	}

	private int getRealCount() {
		return realAdapter == null ? 0 : realAdapter.getCount();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		realAdapter = adapter;
		lastRealPosition = -1;
		super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
		if (getRealCount() > 1) {
			// Wrapped 0 is the copy of the last page, so a looping pager starts on wrapped 1, the
			// first real page, without animation.
			super.setCurrentItem(1, false);
		}
	}

	/**
	 * The adapter that was set, not the wrapper.
	 */
	@Override
	public PagerAdapter getAdapter() {
		return realAdapter;
	}

	@Override
	public int getCurrentItem() {
		// Maps the wrapped index, e.g. wrapped 4 of 3 pages reads as real 0.
		return toRealPosition(super.getCurrentItem(), getRealCount());
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		outerListener = listener;
	}

	/**
	 * Moves to the next page every AUTO_SCROLL_INTERVAL ms while the pager is attached. A tick
	 * is skipped while the user drags.
	 */
	public void startAutoScroll() {
		autoScroll = true;
		// Removing first keeps repeated calls from stacking several pending ticks.
		removeCallbacks(autoScrollTask);
		postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
	}

	/**
	 * Same as startAutoScroll.
	 */
	public void startLoop() {
		startAutoScroll();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			// A detach removed the pending tick, so it is posted again with a full interval.
			removeCallbacks(autoScrollTask);
			postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending tick but leaves autoScroll set, so the cycle resumes on the next
		// attach.
		removeCallbacks(autoScrollTask);
		super.onDetachedFromWindow();
	}

	/**
	 * A pager still on a copy (its scroll ended without an idle report, e.g. before layout)
	 * first jumps to the real page, so the next page always exists.
	 */
	private void scrollToNextPage() {
		// A tick during a drag does nothing; AutoScrollTask still reposts, so only that one tick
		// is lost.
		if (getRealCount() > 1 && scrollState != SCROLL_STATE_DRAGGING) {
			jumpFromCopy();
			// Example with 3 pages: from wrapped 3 (real 2) it animates to wrapped 4, the copy of
			// the first page, and the idle state then moves it to wrapped 1.
			super.setCurrentItem(super.getCurrentItem() + 1, true);
		}
	}

	/**
	 * From the copy in front to the last real page, from the copy at the end to the first.
	 */
	private void jumpFromCopy() {
		int count = getRealCount();
		if (count <= 1) {
			return;
		}
		int item = super.getCurrentItem();
		if (item == 0) {
			// With 3 pages, wrapped 0 shows the last page, so it jumps to wrapped 3; neither jump
			// is animated, so the visible page does not change.
			super.setCurrentItem(count, false);
		} else if (item == count + 1) {
			super.setCurrentItem(1, false);
		}
	}

	private final class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			scrollToNextPage();
			// Reposts after each tick, so the cycle runs until onDetachedFromWindow removes it.
			postDelayed(this, AUTO_SCROLL_INTERVAL);
		}
	}

	/**
	 * Turns the wrapped positions into real ones for the outer listener; a page reached again
	 * through its copy is not reported twice.
	 */
	private final class LoopPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			if (state == SCROLL_STATE_IDLE) {
				// Jumps only once scrolling has stopped, so a running animation is not cut short;
				// the jump's own selection event maps to the same real page.
				jumpFromCopy();
			}
			if (outerListener != null) {
				outerListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (outerListener != null) {
				// Only the position is mapped; the offset and pixel values pass through unchanged.
				outerListener.onPageScrolled(toRealPosition(position, getRealCount()), positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			int real = toRealPosition(position, getRealCount());
			// Example with 3 pages: settling on wrapped 4 reports real 0, and the following jump
			// to wrapped 1 yields real 0 again, which is not forwarded.
			if (real != lastRealPosition) {
				lastRealPosition = real;
				if (outerListener != null) {
					outerListener.onPageSelected(real);
				}
			}
		}
	}

	/**
	 * Shows the pages of the real adapter at the wrapped positions.
	 */
	static final class LoopAdapter extends PagerAdapter {
		private final PagerAdapter real;

		LoopAdapter(PagerAdapter real) {
			this.real = real;
		}

		@Override
		public int getCount() {
			int count = real.getCount();
			// 3 pages become 5; 0 or 1 pages get no copies and keep their count.
			return count > 1 ? count + 2 : count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page and its copy (wrapped 1 and 4 of 3 pages) both reach the real adapter as
			// position 0.
			return real.instantiateItem(container, toRealPosition(position, real.getCount()));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			real.destroyItem(container, toRealPosition(position, real.getCount()), object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			real.setPrimaryItem(container, toRealPosition(position, real.getCount()), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			real.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			real.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return real.isViewFromObject(view, object);
		}

		@Override
		public Parcelable saveState() {
			return real.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			real.restoreState(state, loader);
		}
	}
}
