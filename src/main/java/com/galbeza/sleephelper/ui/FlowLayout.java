/*
 * Arranges children left to right, starting a new row when the next child and its margins would
 * pass the available width, and stacks the rows from the top. onMeasure measures every child and
 * sums the rows to size itself. onLayout breaks the rows again against the actual width, keeping
 * them in lineViews and lineHeights, and places each child at its row's top. Children need
 * MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galbeza.sleephelper.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	private static String TAG = FlowLayout.class.getSimpleName();

	/**
	 * Rebuilt on each onLayout: the children of each row and, at the same index, that row's height
	 * including margins.
	 */
	private List<List<View>> lineViews = new ArrayList<List<View>>();
	private List<Integer> lineHeights = new ArrayList<Integer>();

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Children added without layout params fill the parent in both directions.
	 */
	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		lineViews.clear();
		lineHeights.clear();

		int width = getWidth();

		List<View> lineView = new ArrayList<View>();
		// 每一行的累计width , height
		int lineWidth = 0, lineHeight = 0;
		int cCount = getChildCount();
		// 遍历所有的child
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// A child wider than the whole width still gets a row of its own; if it comes first,
			// an empty zero-height row is recorded before it. GONE children count toward the row
			// width here even though they are not placed below.
			if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
				// 换行
				lineHeights.add(lineHeight);
				lineViews.add(lineView);
				// 重置变量
				lineWidth = 0;
				lineHeight = 0;
				lineView = new ArrayList<View>();
			}
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);

			lineView.add(child);
		}
		// The last row is never closed inside the loop, so it is added here; with no children this
		// adds one empty row.
		lineHeights.add(lineHeight);
		lineViews.add(lineView);

		// 定位
		int left = 0;
		int top = 0;

		int lineViewSize = lineViews.size();
		for (int i = 0; i < lineViewSize; i++) {
			List<View> viewList = lineViews.get(i);
			lineHeight = lineHeights.get(i);

			for (int j = 0; j < viewList.size(); j++) {
				View child = viewList.get(j);
				if (child.getVisibility() == View.GONE)
					continue;

				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();

				child.layout(lc, tc, rc, bc);

				left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
			}
			left = 0;
			top += lineHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure only sets a provisional size, replaced by setMeasuredDimension at the
		// end.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		Logger.debug(TAG, "width : " + widthSize + " - height : " + heightSize);

		int width = 0;
		int height = 0;
		// 记录每一行的width，height
		int lineWidth = 0, lineHeight = 0;

		int cCount = getChildCount();

		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// 测量child
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// 换行
			if (lineWidth + childWidth > widthSize) {
				width = Math.max(width, Math.max(lineWidth, childWidth));
				lineWidth = childWidth;
				height += lineHeight;
				lineHeight = childHeight;
			}
			// 不换行
			else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}

			// 最后一个child
			if (i == cCount - 1) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
			}
		}

		// An EXACTLY spec wins; otherwise the content size is used, 0 by 0 with no children.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
				heightMode == MeasureSpec.EXACTLY ? heightSize : height);
	}
}
