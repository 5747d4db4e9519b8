/*
 * A View that draws page dots for one ViewPager. setViewPager makes this view the pager's page
 * listener, replacing any listener set on the pager before, and reads the current page. From then
 * on, onPageSelected keeps currentPage up to date and redraws. onMeasure and onDraw both size the
 * row from the adapter's count and the radius. SavedState carries currentPage across a
 * re-creation.
 */
package com.galbeza.sleephelper.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galbeza.sleephelper.R;

/**
 * One circle per page of a ViewPager, in a row; the current page's circle is filled. Page events
 * are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	/**
	 * Circle radius in pixels: 3 dp by default, and setRadius also takes pixels.
	 */
	private float radius;
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The defaults are opaque light grey for the outlines and opaque white for the filled dot.
		strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
		// The outline is one dp thick.
		strokePaint.setStrokeWidth(density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
		a.recycle();
		radius = 3 * density;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		// Passing the same pager again does nothing, so currentPage is not read again.
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			// The old pager's listener is cleared so that pager stops driving this view.
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getPageCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		// No pager or no adapter counts as zero pages; nothing is drawn, and the view measures to
		// its padding plus stroke.
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	/**
	 * Circle centres are 3 radii apart, so the gap between two circles is one radius.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = radius * 3;
		float left = getPaddingLeft() + radius;
		float available = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres the row. Example: radius 6, 4 pages and 100 px of space give a row of 3*18+12 =
		// 66 px, so the first centre is at padding + 6 + 17.
		left += (available - ((count - 1) * step + 2 * radius)) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, strokePaint);
		}
		// currentPage can exceed the count, for example after pages are removed or a state is
		// restored; the fill is then clamped to the last circle.
		int current = Math.min(currentPage, count - 1);
		canvas.drawCircle(left + current * step, cy, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The width is (3*count - 1) radii plus the stroke width and 1 px. Example: 4 pages at
		// radius 6 give 66 px, the same span onDraw uses. resolveSize then applies the parent's
		// limits.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(count * 3 - 1, 0) * radius
				+ strokePaint.getStrokeWidth() + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius
				+ strokePaint.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from this view's onSaveInstanceState.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		requestLayout();
	}

	/**
	 * Keeps the current page across a re-creation.
	 */
	static class SavedState extends View.BaseSavedState {
		/**
		 * Android rebuilds a Parcelable through this static CREATOR field.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * The byte only selects this constructor. The reads must follow writeToParcel's order: the
		 * super state first, then currentPage.
		 */
		SavedState(Parcel in, byte unused) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
