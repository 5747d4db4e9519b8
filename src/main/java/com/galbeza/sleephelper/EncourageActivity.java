/*
 * Shows two lists of encouragement messages as pager tabs under one title. Each tab is an
 * EncourageView built from a different endpoint, and the adapter ties the tab indicator to the
 * pager.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.ui.PagerIndicator;
import com.galbeza.sleephelper.view.EncourageView;

public class EncourageActivity extends TitleBarActivity {
	@InjectView(R.id.viewpager) public ViewPager mViewPager;
	@InjectView(R.id.pager_tabstrip) public PagerIndicator mIndicator;
	private LazyPagerAdapter pagerAdapter;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, EncourageActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_collect);
		getSupportTitleBar().getTitleBar().setTitle(R.string.my_encourage);
		// The adapter needs the injected indicator and pager, so it is built only after
		// setContentView.
		pagerAdapter = new LazyPagerAdapter(mIndicator, mViewPager);
		EncourageView encouragePeopleView = EncourageView.newInstance(this, "http://www.sleep.example/app/ta.php?ac=enc");
		EncourageView myEncourageView = EncourageView.newInstance(this, "http://www.sleep.example/app/user.php?ac=enc");
		// Tabs take positions in addTab order: the user's own messages become tab 0 and the
		// others' tab 1, though they were created in the opposite order.
		pagerAdapter.addTab(getString(R.string.my_encourage), myEncourageView);
		pagerAdapter.addTab(getString(R.string.encourage_people), encouragePeopleView);
		// A limit of 2 keeps both pages built while either one is shown.
		mViewPager.setOffscreenPageLimit(2);
	}
}
