package com.galbeza.sleephelper.looppager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

	@Test
	public void autoScrollWrapsFromTheLastPageToTheFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoopViewPager pager = new LoopViewPager(activity, null);
		pager.setAdapter(new Pages(activity, 3));
		activity.setContentView(pager);
		assertEquals(0, pager.getCurrentItem());

		pager.startAutoScroll();
		ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(8100, TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem());
	}

	static final class Pages extends PagerAdapter {
		private final Activity activity;
		private final int count;

		Pages(Activity activity, int count) {
			this.activity = activity;
			this.count = count;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(activity);
			page.setText(String.valueOf(position));
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
