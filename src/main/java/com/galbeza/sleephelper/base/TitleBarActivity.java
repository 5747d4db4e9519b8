/*
 * Activity base that puts a title bar above every content view. setContentView wraps the given
 * view in a vertical LinearLayout, with the TitleBarView on top and the content filling the rest.
 * A TitleBar is built in onCreate with the activity as its click listener, and lets subclasses set
 * the title text, color, background and left or right buttons through chained calls. onCreate must
 * run before setContentView, because the wrapper reads the title bar field.
 */
package com.galbeza.sleephelper.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.ui.TitleBarView;

@SuppressLint("NewApi")
public abstract class TitleBarActivity extends SuperActivity implements
		View.OnClickListener {

	private TitleBar mTitleBar;

	/**
	 * Chainable wrapper over a TitleBarView; each button it sets up reports clicks to the one
	 * listener given at construction, which is the activity here.
	 */
	public final class TitleBar {
		private View.OnClickListener clickListener;
		private TitleBarView titleBarView;

		public TitleBar(Context ctx, View.OnClickListener l) {
			titleBarView = new TitleBarView(ctx);
			this.clickListener = l;
		}

		public final TitleBar setTitleRes(int resId) {
			titleBarView.setTitle(resId);
			return this;
		}

		public final TitleBar setTitleBarBackground(Drawable drawable) {
			titleBarView.setTitleBarBackground(drawable);
			return this;
		}

		public final TitleBar setTitle(String txt) {
			titleBarView.setTitle(txt);
			return this;
		}

		public final TitleBarView getTitleBarView() {
			return titleBarView;
		}

		public final TitleBar setLeftClickListener() {
			titleBarView.setLeftButton(clickListener);
			return this;
		}

		public final TitleBar setRightButton(int resId) {
			titleBarView.setRightButton(resId, clickListener);
			return this;
		}

		public final TitleBar setRightButtonText(String text) {
			titleBarView.setRightButton(text, clickListener);
			return this;
		}

		public final TitleBar setTitleColor(int color) {
			titleBarView.setTitleColor(color);
			return this;
		}

		/**
		 * showBackButton and showLeftView both only route the left button to the shared listener;
		 * whether a tap finishes the activity depends on onClick matching its ID.
		 */
		public final TitleBar showBackButton() {
			return setLeftClickListener();
		}

		public final TitleBar showLeftView() {
			return setLeftClickListener();
		}

		public final TitleBar setTitle(int resId) {
			return setTitleRes(resId);
		}

		public final TitleBar getTitleBar() {
			return this;
		}

		public final TitleBar setRightText(int resId) {
			return setRightButton(resId);
		}

		public final TextView getTitleView() {
			return (TextView) titleBarView.findViewById(R.id.center_view);
		}
	}

	@Override
	public void onClick(View v) {
		// Only left_view is handled here; a subclass that overrides onClick for right buttons has
		// to call super to keep the back behaviour.
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar = new TitleBar(this, this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with a null parent, so the XML root's layout params are dropped,
		// and the wrapper assigns the content its own params instead.
		View mContainer = View.inflate(this, layoutResID, null);
	    setContentView(mContainer);
	}

	@Override
	public void setContentView(View contentView) {
		// 创建内容区域
		View mContentView = createHaveTitleView(contentView);
		super.setContentView(mContentView);
	}

	private View createHaveTitleView(View contentView) {
		LinearLayout.LayoutParams params;
		LinearLayout mContentView = new LinearLayout(this);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(params);
		// 创建Title
		android.widget.LinearLayout.LayoutParams titleParameter = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mContentView.addView(mTitleBar.getTitleBarView(), titleParameter);
		// 中间内容
		android.widget.LinearLayout.LayoutParams contentParameter = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F);
		// Zero height with weight 1 makes the content take all the vertical space left below the
		// title bar.
		mContentView.addView(contentView, contentParameter);
		mContentView.setBackgroundColor(0);
		// From API 19 on, fitsSystemWindows pads the wrapper clear of the translucent bars that
		// setTranslucentSystemBar enables.
		if (Build.VERSION.SDK_INT >= 19) {
			mContentView.setFitsSystemWindows(true);
			mContentView.setClipToPadding(true);
		}
		return mContentView;
	}

	public TitleBar getSupportTitleBar() {
		return mTitleBar;
	}
}
