/*
 * Shows a looping view pager and a grid of categories inside a progress layout. When the activity
 * is created, it picks the grid's column count from the screen height, applies the skin, shows the
 * loading state and requests banner data through bannerCallback. onApplySkin recolors the views
 * and, once categoryAdapter exists, reloads the adapter's skinned resources and sets it on the
 * grid again. showLoadError switches the layout to an error state with a retry handler.
 */
package com.galbeza.sleephelper.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.base.ThemeFragment;
import com.galbeza.sleephelper.bean.Category;
import com.galbeza.sleephelper.indicator.CirclePageIndicator;
import com.galbeza.sleephelper.looppager.LoopViewPager;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.skin.SkinContextWrapper;
import com.galbeza.sleephelper.ui.NoneGridView;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindFragment extends ThemeFragment {

    /**
     * Response handlers built with this fragment; onActivityCreated passes bannerCallback to
     * requestBanner.
     */
    ResponseCallback bannerCallback = new BannerLoadListener(this);
    ResponseCallback categoryCallback = new CategoryLoadListener(this);
    @InjectView(R.id.progress_layout)
    public ProgressLayout mProgressLayout;
    @InjectView(R.id.none_gridview)
    public NoneGridView mGridView;
    @InjectView(R.id.viewpager)
    public LoopViewPager mViewPager;
    @InjectView(R.id.category_title)
    public TextView mCategoryTitle;
    @InjectView(R.id.indicator)
    public CirclePageIndicator mIndicator;

    // Switches the progress layout to its error state with a retry action.
    static void showLoadError(FindFragment fragment) {
        // A fresh RetryClickListener is attached on each error.
        fragment.mProgressLayout.showError();
        fragment.mProgressLayout.setRetryListener(new RetryClickListener(fragment));
    }
    
    @Override
    public final View inflateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    /**
     * Stays null until it is assigned; onApplySkin checks for null before using it.
     */
    CategoryAdapter categoryAdapter;
    
    final class CategoryAdapter implements NoneGridView.GridAdapter {

        final FindFragment findFragment = FindFragment.this;

        private List<Category> categories;
        private Resources resources;
        
        public CategoryAdapter(Context context, List<Category> categories) {
            this.categories = categories;
            this.loadResources(context);
        }
        
        @Override
        public final int getCount() {
            // Returns 0 when CommonUtils.isEmptyList accepts the list; otherwise it returns the
            // list's size.
            return app.util.CommonUtils.isEmptyList(categories) ? 0 : categories.size();
        }

        @Override
        public final View getView(int index) {
            // index must be below getCount, or the list lookup throws.
            Category category = categories.get(index);
            // A new item view is inflated on each call; its background comes from the resources
            // that loadResources fetched, so it follows the current skin.
            View root = View.inflate(getActivity(), R.layout.gridview_story_item, null);
            root.setBackgroundDrawable(resources.getDrawable(R.drawable.find_child_category_item_background));
            TextView title = (TextView) root.findViewById(R.id.title);
            ImageView icon = (ImageView) root.findViewById(R.id.icon);
            title.setText(category.title);
            ImageLoader.getInstance().displayImage(category.pic, icon);
            // The click listener gets this adapter and the item's category.
            root.setOnClickListener(new CategoryClickListener(this, category));
            return root;
        }

        public final void loadResources(final Context context) {
            // Fetches resources through SkinContextWrapper; this runs from the constructor and
            // again on each onApplySkin, so items built later use the new skin.
            this.resources = new SkinContextWrapper(context).getResources();
        }

    }

    @Override
    public final void onApplySkin(final Resources resources) {
        int categoryTitleBackgroundColor = resources.getColor(R.color.find_root_category_background);
        mCategoryTitle.setBackgroundColor(categoryTitleBackgroundColor);
        int categoryGridViewBackgroundColor = resources.getColor(R.color.find_child_category_background);
        mGridView.setBackgroundColor(categoryGridViewBackgroundColor);
        int progressTextViewColor = resources.getColor(R.color.progress_textview_color);
        mProgressLayout.setTextColor(progressTextViewColor);
        // The adapter reloads its skinned resources first and is then set on the grid again, so
        // its items are built with the new background.
        if (this.categoryAdapter != null) {
            this.categoryAdapter.loadResources(getActivity());
            mGridView.setAdapter(this.categoryAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screens 800 pixels tall or less get three columns and taller screens get two: a height
        // of 800 gives 3, and 1280 gives 2.
        if (dm.heightPixels <= 800) {
            mGridView.setColumnCount(3);
        } else {
            mGridView.setColumnCount(2);
        }
        // The skin is applied before the loading state is shown and the banner request is sent.
        applySkin();
        
        mProgressLayout.showLoading();
        app.util.CommonUtils.requestBanner(bannerCallback);
        
    }
    
}
