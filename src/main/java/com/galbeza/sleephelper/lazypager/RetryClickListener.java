package com.galbeza.sleephelper.lazypager;

import android.view.View;

/**
 * Resets the page state and loads it again.
 */
final class RetryClickListener implements View.OnClickListener {
	private LazyPagerView view;

	RetryClickListener(LazyPagerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// Both flags are cleared first, otherwise lazyLoad would skip a loaded or paused page.
		view.resetLoaded();
		view.resume();
		view.lazyLoad();
	}
}
