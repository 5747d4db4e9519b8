/*
 * Wraps a subclass's content in a progress layout and runs the subclass's loadData at most once
 * until it is reset. The flags loaded and paused gate lazyLoad; pause blocks loading, and the
 * error screen's retry clears both flags and loads again.
 */
package com.galbeza.sleephelper.lazypager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

/**
 * Page view that loads its data only when it is first shown.
 */
public abstract class LazyPagerView extends FrameLayout {
	private LayoutInflater inflater;

	private boolean loaded = false;
	private boolean paused = false;

	private ProgressLayout progressLayout;

	public LazyPagerView(Context context) {
		this(context, null);
	}

	public LazyPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressLayout = new ProgressLayout(context);
		// createView runs inside this constructor, before any subclass field initializers have
		// run.
		View view = createView(getInflater());
		// Binds the views inside the created content into this object's annotated fields.
		ButterKnife.inject(this, view);
		progressLayout.addView(view);
		// Loading stays visible until the subclass calls showContent or showError.
		progressLayout.showLoading();
		addView(progressLayout);
	}

	public abstract View createView(LayoutInflater inflater);

	public final LayoutInflater getInflater() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		return inflater;
	}

	public final void setProgressTextColor(int color) {
		if (progressLayout != null) {
			progressLayout.setTextColor(color);
		}
	}

	public final void lazyLoad() {
		if (!loaded && !paused) {
			// Set before loadData runs, so any lazyLoad calls made meanwhile do nothing.
			loaded = true;
			if (progressLayout != null) {
				progressLayout.showLoading();
			}
			loadData();
		}
	}

	public abstract void loadData();

	/**
	 * Does not reload by itself; the next lazyLoad call does.
	 */
	public final void resetLoaded() {
		loaded = false;
	}

	public final void resume() {
		paused = false;
	}

	public final void showError() {
		if (progressLayout != null) {
			progressLayout.showError();
			// Retry runs resetLoaded, resume and lazyLoad, in that order, so the page loads again
			// even if paused.
			progressLayout.setOnRetryClickListener(new RetryClickListener(this));
		}
	}

	public final void showContent() {
		if (progressLayout != null) {
			progressLayout.showContent();
		}
	}

	public final void pause() {
		// The loaded flag stays as it is, so a page that has already loaded is not reloaded after
		// resume.
		paused = true;
		if (progressLayout != null) {
			progressLayout.showPaused();
		}
	}

	public abstract void onRelease();
}
