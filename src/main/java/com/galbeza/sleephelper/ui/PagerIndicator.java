/*
 * Keeps a row of tabs in titleContainer in step with a ViewPager: tab i stands for page i,
 * clicking a tab sets that page, and setViewPager installs a page listener on the pager.
 * currentPosition and currentPositionOffset hold the page and the fraction scrolled toward the
 * next one; dispatchDraw reads them to draw the block under the tabs. selectTitle and
 * scrollToChild keep the selected state and the scroll position in line. Text colour set through
 * setTextColor reaches every TextView inside each tab, now and for tabs added later.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galbeza.sleephelper.R;

/**
 * A scrolling strip of tab views that follows a ViewPager. A sliding block under the current tab
 * moves with the page offset, and a tab click selects its page.
 */
public class PagerIndicator extends HorizontalScrollView implements View.OnClickListener {
	/**
	 * Gets the pager's page events after the strip has handled them.
	 */
	ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * The page the block is drawn under; a value with no matching tab draws nothing.
	 */
	int currentPosition = 0;
	/**
	 * Share of the way toward the next tab; only values above 0 move the block.
	 */
	float currentPositionOffset = 0f;

	private final LinearLayout titleContainer;
	private final PagerPageListener pageListener = new PagerPageListener(this);
	private ViewPager viewPager;

	/**
	 * allowWidthFull: tabs share the whole width.
	 */
	private boolean allowWidthFull;
	private final int slidingBlockHeight;
	private final Paint blockPaint = new Paint();
	private ColorStateList textColor;

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 3 dp in pixels, truncated: density 2.0 gives 6 px, and density 1.5 gives 4 px.
		slidingBlockHeight = (int) (3 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
		allowWidthFull = a.getBoolean(R.styleable.PagerIndicator_allowWidthFull, false);
		blockPaint.setColor(a.getColor(R.styleable.PagerIndicator_slidingBlockColor, Color.WHITE));
		a.recycle();
		// When full width is allowed, stretches the strip to this view's width, so the weighted
		// tab params in addTab split the whole width.
		setFillViewport(allowWidthFull);
		titleContainer = new LinearLayout(context);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(titleContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ViewGroup getTitleContainer() {
		return titleContainer;
	}

	/**
	 * Called after every page selection; nothing listens to it.
	 */
	public static void notifyPageSelected() {
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Replaces any listener the pager had, so other page listeners have to be registered here
		// through setOnPageChangeListener.
		pager.setOnPageChangeListener(pageListener);
		// Starting from the pager's page keeps the block and the selected tab in line with what is
		// shown.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		selectTitle(currentPosition);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/**
	 * Appends a tab; its index in the strip is its page position.
	 */
	public void addTab(View tab) {
		LinearLayout.LayoutParams params = allowWidthFull
				? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		tab.setOnClickListener(this);
		ProgressLayout.applyTextColor(tab, textColor);
		// The child count before adding is this tab's index; with currentPosition 2, the third tab
		// added starts selected.
		tab.setSelected(titleContainer.getChildCount() == currentPosition);
		titleContainer.addView(tab, params);
	}

	@Override
	public void onClick(View tab) {
		// The tab's index in the strip is the page it selects.
		viewPager.setCurrentItem(titleContainer.indexOfChild(tab));
	}

	/**
	 * Marks the tab at position as selected and all others as not selected.
	 */
	public void selectTitle(int position) {
		for (int i = 0, n = titleContainer.getChildCount(); i < n; i++) {
			titleContainer.getChildAt(i).setSelected(i == position);
		}
	}

	/**
	 * Scrolls so that the tab at position, moved right by offset px, sits in the middle.
	 */
	public void scrollToChild(int position, int offset) {
		View tab = titleContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// Example: a tab at left 300 and width 100 in a strip 400 wide gives x = 300 - 150 = 150,
		// which puts the tab's middle at 200, the middle of the view.
		int x = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		// HorizontalScrollView clamps x, so tabs near either end cannot be centred and stay at the
		// edge.
		scrollTo(x, 0);
	}

	public void setIndicatorColor(int color) {
		blockPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(ColorStateList color) {
		textColor = color;
		for (int i = 0, n = titleContainer.getChildCount(); i < n; i++) {
			ProgressLayout.applyTextColor(titleContainer.getChildAt(i), textColor);
		}
	}

	/**
	 * Draws the sliding block at the bottom, from the current tab towards the next one by the
	 * page offset.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = titleContainer.getChildAt(currentPosition);
		// Nothing is drawn before any tab exists.
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = titleContainer.getChildAt(currentPosition + 1);
		// Example: tab 0 to 100 and next tab 100 to 250 at offset 0.5 give a block from 50 to 175.
		if (next != null && currentPositionOffset > 0f) {
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		int bottom = getHeight() - getPaddingBottom();
		// Tab edges are relative to titleContainer, so its left is added; drawing in content
		// coordinates lets the block scroll with the tabs.
		canvas.drawRect(left + titleContainer.getLeft(), bottom - slidingBlockHeight,
				right + titleContainer.getLeft(), bottom, blockPaint);
	}
}
