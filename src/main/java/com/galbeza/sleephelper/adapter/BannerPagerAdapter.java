/*
 * Supplies one ViewPager page per RecomBanner. Each page is an inflated image layout whose picture
 * Universal Image Loader loads asynchronously from the banner's pic field, and whose image carries
 * a BannerClickListener. The pager creates pages through instantiateItem and removes them through
 * destroyItem, and each page view is itself the key object that isViewFromObject compares. No
 * paging state is saved or restored.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.RecomBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner adapter for a ViewPager
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Context
     */
    Context context;

    /**
     * Banner data collection
     */
    private List<RecomBanner> banners;

    /**
     * Inflater
     */
    private LayoutInflater inflater;

    /**
     * Constructor
     *
     * @param context context
     * @param banners list of banner data
     */
    public BannerPagerAdapter(Context context, List<RecomBanner> banners) {
        this.context = context;
        this.banners = banners;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (app.util.CommonUtils.isEmptyList(banners) ? 0 : banners.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RecomBanner banner = banners.get(position);
        View view = inflater.inflate(R.layout.item_pager_image, container, false);
        assert view != null;
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The loading indicator in the page layout is hidden at once and is not shown while the
        // image loads.
        view.findViewById(R.id.loading).setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(banner.pic, image);
        // The page is inserted at index 0 rather than appended. The explicit add is needed because
        // inflate was called with attachToRoot false.
        container.addView(view, 0);

        image.setOnClickListener(new BannerClickListener(this, banner));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Do nothing
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
