/*
 * Hosts four tabbed page views in a view pager with a tab indicator. onActivityCreated builds the
 * tab list, hands it to a LazyPagerAdapter bound to the indicator and pager, and keeps every page
 * loaded. onApplySkin restyles the adapter's indicator and calls onRelease on each page's view.
 */
package com.galbeza.sleephelper.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.base.ThemeFragment;
import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.lazypager.TabEntry;
import com.galbeza.sleephelper.ui.PagerIndicator;
import com.galbeza.sleephelper.view.AlbumListView;
import com.galbeza.sleephelper.view.HotSaleView;
import com.galbeza.sleephelper.view.RecommendView;
import com.galbeza.sleephelper.view.SleepMusicView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends ThemeFragment {
	/**
	 * Filled in onActivityCreated; onApplySkin skips the page loop when CommonUtils.isEmptyList
	 * accepts it.
	 */
	private List<TabEntry> pages;
	private LazyPagerAdapter pagerAdapter;

	@InjectView(R.id.pager_tabstrip)
	public PagerIndicator mIndicator;
	
	@InjectView(R.id.view_pager)
	public ViewPager mViewPager;

	@Override
	public final View inflateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public final void onApplySkin(Resources resources) {
		// pagerAdapter is only set in onActivityCreated, so this must not run before that, or
		// getIndicator is called on a null adapter.
		PagerIndicator indicator = pagerAdapter.getIndicator();
		int tabIndicatorColor = resources.getColor(R.color.home_tabbar_indicator_color);
		indicator.setIndicatorColor(tabIndicatorColor);
		ColorStateList tabTextColor = resources.getColorStateList(R.color.home_tabbar_textcolor);
		indicator.setTextColor(tabTextColor);
		Drawable tabBackground = resources.getDrawable(R.drawable.home_tabbar_background);
		indicator.setBackgroundDrawable(tabBackground);
		if (!app.util.CommonUtils.isEmptyList(pages)) {
			for (int i = 0, size = pages.size(); i < size; i++) {
				pages.get(i).view.onRelease();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.pages = new ArrayList<TabEntry>();
		this.pages.add(new TabEntry(getString(R.string.recommend), new RecommendView(getActivity())));
		this.pages.add(new TabEntry(getString(R.string.scene), new SleepMusicView(getActivity())));
		this.pages.add(new TabEntry(getString(R.string.hotsale), new HotSaleView(getActivity())));
		this.pages.add(new TabEntry(getString(R.string.fragrance), new AlbumListView(getActivity())));
		// The adapter is created after the pages exist and then receives them through addTabs.
		this.pagerAdapter = new LazyPagerAdapter(mIndicator, mViewPager);
		this.pagerAdapter.addTabs(this.pages);
		// A limit equal to the page count, 4 here, keeps every tab's page alive on either side of
		// the current one, so no page is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(this.pages.size());
	}
}
