/*
 * Tracks one state, and switchState makes exactly the children that belong to it visible: the
 * matching state view, or every other child for content. The loading, error and empty views are
 * inflated the first time their state is shown and are kept in fields. Those fields are what tell
 * state views apart from content in addView, isStateView and switchState. The retry listener and
 * the text colour may be set before the views exist; they are stored and applied when a view is
 * inflated.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.sleephelper.R;

/**
 * Shows either its content children or one of three state views: loading, error (with a retry
 * listener) or empty. The state views are inflated on first use and never count as content.
 */
public class ProgressLayout extends RelativeLayout {
	private static final int STATE_CONTENT = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_ERROR = 2;
	private static final int STATE_EMPTY = 3;

	/**
	 * Starts as content, so children from XML stay visible until another state is shown.
	 */
	private int state = STATE_CONTENT;

	private View loadingView;
	private View errorView;
	private View emptyView;

	private View.OnClickListener retryListener;

	/**
	 * Text colour of the state views; only applied once set.
	 */
	private ColorStateList textColor;

	public ProgressLayout(Context context) {
		this(context, null);
	}

	public ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A content child added while a state view is showing stays hidden until showContent.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Every addView overload reaches this one, so no child added in a non-content state shows
		// up in front of the state view.
		if (state != STATE_CONTENT && !isStateView(child)) {
			child.setVisibility(View.GONE);
		}
	}

	/**
	 * Content added without layout params fills the layout, as LazyPagerView adds its page.
	 */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void showContent() {
		switchState(STATE_CONTENT);
	}

	public void showLoading() {
		switchState(STATE_LOADING);
	}

	/**
	 * Used by retry listeners to show the spinner again; same as showLoading.
	 */
	public void showProgress() {
		showLoading();
	}

	/**
	 * Loading has stopped: LazyPagerView pauses a page once its data is shown, so the content shows.
	 */
	public void showPaused() {
		switchState(STATE_CONTENT);
	}

	public void showError() {
		switchState(STATE_ERROR);
	}

	/**
	 * Hides the spinner and offers a retry, i.e. shows the error view.
	 */
	public void hideLoading() {
		showError();
	}

	public void showEmpty() {
		switchState(STATE_EMPTY);
	}

	public void setRetryListener(View.OnClickListener listener) {
		retryListener = listener;
		if (errorView != null) {
			// Once the error view exists the listener goes straight to its target; before that it
			// is only stored, and inflateStateView attaches it.
			retryTarget().setOnClickListener(listener);
		}
	}

	public void setOnRetryListener(View.OnClickListener listener) {
		setRetryListener(listener);
	}

	public void setOnRetryClickListener(View.OnClickListener listener) {
		setRetryListener(listener);
	}

	/**
	 * Sets the text colour of every text in the loading, error and empty views.
	 */
	public void setTextColor(int color) {
		// valueOf gives one colour for every view state.
		textColor = ColorStateList.valueOf(color);
		applyTextColor(loadingView, textColor);
		applyTextColor(errorView, textColor);
		applyTextColor(emptyView, textColor);
	}

	private boolean isStateView(View child) {
		return child != null && (child == loadingView || child == errorView || child == emptyView);
	}

	private void switchState(int newState) {
		// The state is set before any inflation, so the state view's addView already runs in the
		// new state.
		state = newState;
		if (newState == STATE_LOADING && loadingView == null) {
			inflateStateView(STATE_LOADING);
		} else if (newState == STATE_ERROR && errorView == null) {
			inflateStateView(STATE_ERROR);
		} else if (newState == STATE_EMPTY && emptyView == null) {
			inflateStateView(STATE_EMPTY);
		}
		// Every child is set on each switch; for example, going from loading to content hides the
		// spinner and shows all content children again.
		for (int i = 0, n = getChildCount(); i < n; i++) {
			View child = getChildAt(i);
			boolean shown;
			if (child == loadingView) {
				shown = newState == STATE_LOADING;
			} else if (child == errorView) {
				shown = newState == STATE_ERROR;
			} else if (child == emptyView) {
				shown = newState == STATE_EMPTY;
			} else {
				shown = newState == STATE_CONTENT;
			}
			child.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Inflates the view of a state and adds it filling this layout, on top of the content.
	 */
	private void inflateStateView(int which) {
		int layout = which == STATE_LOADING ? R.layout.progress_default
				: which == STATE_ERROR ? R.layout.progress_error : R.layout.progress_empty;
		// Passing this as parent only resolves the root's layout params; false leaves adding to
		// the call below, which sets match_parent params.
		View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
		// A null textColor leaves the layout's own colours.
		applyTextColor(view, textColor);
		// The field is set before addView, so addView sees a state view and not content.
		if (which == STATE_LOADING) {
			loadingView = view;
		} else if (which == STATE_ERROR) {
			errorView = view;
			if (retryListener != null) {
				retryTarget().setOnClickListener(retryListener);
			}
		} else {
			emptyView = view;
		}
		addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The view with id error_view in the error layout takes the retry click, or the whole error
	 * view when it has none.
	 */
	private View retryTarget() {
		// Called only once errorView exists; both callers check that first.
		View target = errorView.findViewById(R.id.error_view);
		return target != null ? target : errorView;
	}

	static void applyTextColor(View view, ColorStateList color) {
		if (color == null || view == null) {
			return;
		}
		// Recurses depth first through groups; only TextView instances change, and other views are
		// left alone.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0, n = group.getChildCount(); i < n; i++) {
				applyTextColor(group.getChildAt(i), color);
			}
		}
	}
}
