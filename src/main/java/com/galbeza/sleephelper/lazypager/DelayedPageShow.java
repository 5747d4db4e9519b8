package com.galbeza.sleephelper.lazypager;

/**
 * Triggers the lazy load of the page at the given position.
 */
final class DelayedPageShow implements Runnable {
	private final int position;
	private LazyPagerAdapter adapter;

	DelayedPageShow(LazyPagerAdapter adapter, int currentPosition) {
		this.adapter = adapter;
		position = currentPosition;
	}

	@Override
	public final void run() {
		// Reads tabs when it runs, so position must still be in range then.
		adapter.tabs.get(position).view.lazyLoad();
	}
}
