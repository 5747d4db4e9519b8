/*
 * Feeds a ViewPager with pages from an ordered list of tab entries and makes each page load its
 * data only when needed. The constructor installs this adapter on the pager and listens for page
 * events, either directly or through the indicator. Adding a tab also adds a title view to the
 * indicator, when one exists, and refreshes the pager. Page events go on to an optional external
 * listener. A selection posts the chosen page's lazy load 200 ms later, while page 0 loads as soon
 * as it is instantiated.
 */
package com.galbeza.sleephelper.lazypager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.ui.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LazyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	/**
	 * Package-private so DelayedPageShow can look up a page by position; list order is page order.
	 */
	List<TabEntry> tabs = new ArrayList<>();

	private final Context context;

	private final ViewPager viewPager;
	private PagerIndicator indicator;

	/**
	 * Null means page events are not forwarded.
	 */
	private OnPageChangeListener externalPageListener;

	public PagerIndicator getIndicator() {
		return indicator;
	}

	/**
	 * @param indicator May be null; then the adapter listens to the view pager directly and no tab views are created.
	 */
	public LazyPagerAdapter(PagerIndicator indicator, ViewPager viewPager) {
		this.context = viewPager.getContext();
		this.viewPager = viewPager;
		// Set before any tab is added, so the pager starts with a count of zero.
		this.viewPager.setAdapter(this);
		if (indicator == null) {
			this.viewPager.setOnPageChangeListener(this);
		} else {
			this.indicator = indicator;
			this.indicator.setViewPager(viewPager);
			// Events then reach this adapter through the indicator's listener hook, not the
			// pager's.
			this.indicator.setOnPageChangeListener(this);
		}
	}

	public void setPageChangeListener(OnPageChangeListener listener) {
		this.externalPageListener = listener;
	}

	public void addTab(LazyPagerView view) {
		addTabItem(new TabEntry(null, view));
	}

	public void addTab(String title, LazyPagerView view) {
		addTabItem(new TabEntry(title, view));
	}

	public void addTabs(List<TabEntry> tabs) {
		for (TabEntry tab : tabs) {
			addTabItem(tab);
		}
	}

	private void addTabItem(TabEntry t) {
		// Null entries are skipped, so they never become pages or tab views.
		if (t == null) {
			return;
		}

		if (indicator != null) {
			final View view = LayoutInflater.from(context).inflate(R.layout.viewpage_fragment_tab_item, null, false);
			TextView title = (TextView) view.findViewById(R.id.tab_title);
			// The title may be null for tabs added with addTab(view).
			title.setText(t.title);
			indicator.addTab(view);
		}
		tabs.add(t);
		// Makes the pager read getCount again so the new page appears.
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return CommonUtils.isEmptyList(tabs) ? 0 : tabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LazyPagerView view = tabs.get(position).view;
		// Page 0 loads as soon as it is created, while other pages wait for a selection; lazyLoad
		// ignores repeat calls.
		if (position == 0) {
			view.lazyLoad();
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so a view matches only its own object.
		return view.equals(object);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (externalPageListener != null) {
			externalPageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
	                           int positionOffsetPixels) {
		if (externalPageListener != null) {
			externalPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (externalPageListener != null) {
			externalPageListener.onPageSelected(position);
		}
		// The Handler is bound to the calling thread. Selecting page 2, for example, loads tabs[2]
		// 200 ms later unless it is already loaded or paused.
		new Handler().postDelayed(new DelayedPageShow(this, position), 200L);
	}
}
