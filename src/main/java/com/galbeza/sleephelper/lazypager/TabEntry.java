package com.galbeza.sleephelper.lazypager;

/**
 * A pair object of corresponding title and page view.
 */
public final class TabEntry {
	public final String title;
	public final LazyPagerView view;

	/**
	 * title may be null. view must not be, since the adapter adds it as a page.
	 */
	public TabEntry(String title, LazyPagerView view) {
		this.title = title;
		this.view = view;
	}
}
