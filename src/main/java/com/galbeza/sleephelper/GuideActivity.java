/*
 * Shows a full-screen image walkthrough, one ViewPager page per entry of guideImages, with a
 * circle indicator below it. onCreate sets the layout before it touches the injected view fields,
 * then attaches the inner adapter and links the indicator to the pager. Page selections come back
 * to this activity through the listener set on the indicator. The adapter inflates each page on
 * demand, and only the page showing the last guide image gets a visible start button. The
 * indicator layout is hidden on the final page.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.SuperActivity;
import com.galbeza.sleephelper.indicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuideActivity extends SuperActivity implements
		ViewPager.OnPageChangeListener {

	@InjectView(R.id.viewpager)
	public ViewPager mViewPager;

	@InjectView(R.id.indicator_layout)
	public View mIndicatorLayout;

	@InjectView(R.id.indicator)
	public CirclePageIndicator mIndicator;

	/**
	 * Array order is page order. getCount and onPageSelected both read its length, so adding an
	 * image adds a page and moves the page where the indicator is hidden.
	 */
	private int[] guideImages = { R.drawable.image_guide_1,
			R.drawable.image_guide_2, R.drawable.image_guide_3,
			R.drawable.image_guide_4, R.drawable.image_guide_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentSystemBar();
		setContentView(R.layout.activity_guide_layout);
		ImageLoader.getInstance().clearDiskCache();

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this);
		mViewPager.setAdapter(pagerAdapter);

		// Sets the dot radius to 4 dp, converted to pixels for this device's density.
		mIndicator.setRadius(CommonUtils.dpToPx(this, 4.0F));
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Making the layout visible first means leaving the last page restores it. With five
		// images, position 4 hides it and positions 0 to 3 show it.
		mIndicatorLayout.setVisibility(View.VISIBLE);
		if (position == guideImages.length - 1) { // 到最后一页隐藏
			mIndicatorLayout.setVisibility(View.GONE);
		}
	}

	final class GuidePagerAdapter extends PagerAdapter {

		GuideActivity activity = GuideActivity.this;
		/**
		 * A single listener instance is shared by every start button the adapter creates.
		 */
		private View.OnClickListener clickListener = new GuideFinishListener(
				this);
		private LayoutInflater inflater;

		public GuidePagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			// object is the view returned by instantiateItem, so it can be removed from the
			// container directly.
			container.removeView((View) object);
		}

		@Override
		public final int getCount() {
			return guideImages.length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.viewpager_guide_item,
					container, false);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview);
			Button startApp = (Button) view.findViewById(R.id.app_start);
			imageView.setImageResource(guideImages[position]);
			// The match is on the drawable id, not the position, so the button appears on
			// whichever page shows image_guide_5. Other pages keep the button's inflated
			// visibility.
			if (guideImages[position] == R.drawable.image_guide_5) {
				startApp.setVisibility(View.VISIBLE);
				startApp.setOnClickListener(clickListener);
			}
			// The page must be added to the container here, because destroyItem removes this same
			// view and isViewFromObject compares it by identity.
			container.addView(view);
			return view;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

	}
}
