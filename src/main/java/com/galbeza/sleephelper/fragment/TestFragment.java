/*
 * Shows test categories as swipeable pages. onActivityCreated shows the progress state and
 * requests the categories. onSuccess builds one TestTopicView per category, puts them in a pager
 * with an indicator, and shows page 0; onFailure switches to the error state with a retry
 * listener. Selecting a page sets the host MainActivity's title to that page's category and, 300
 * ms later, runs a TopicRefreshTask for that page's view. The title is only written while the
 * fragment is attached, not hidden, and has topic views.
 */
package com.galbeza.sleephelper.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.galbeza.sleephelper.MainActivity;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.base.ThemeFragment;
import com.galbeza.sleephelper.bean.TestCategoryResponse;
import com.galbeza.sleephelper.indicator.CirclePageIndicator;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.galbeza.sleephelper.view.TestTopicView;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends ThemeFragment implements ViewPager.OnPageChangeListener, ResponseCallback
{
    /* Test界面，加载进度布局 */
    @InjectView(R.id.progress_layout)
    public ProgressLayout mProgressLayout;
    /* Test界面，页面指示器 */
    @InjectView(R.id.indicator)
    public CirclePageIndicator mIndicator;
    /* Test界面，可以左右滑动的话题界面viewPager */
    @InjectView(R.id.viewpager)
    public ViewPager mViewPager;
    /* Test界面，主界面的方框背景布局 */
    @InjectView(R.id.test_root)
    public View mTestBackground;

    private TopicPagerAdapter pagerAdapter;
    /**
     * Rebuilt on each successful response. The adapter hands out these same view objects instead
     * of creating pages.
     */
    private List<TestTopicView> topicViews;
    /**
     * Kept so onHiddenChanged can reapply the title of the page last shown.
     */
    private int currentPage;
    private boolean hidden = false;
    /**
     * Set in onAttach; a host that is not a MainActivity fails there with ClassCastException.
     */
    private MainActivity mainActivity;

    private void showPage(int page)
    {
        // The page is recorded even when no title is written, so a later call can show it.
        currentPage = page;
        if (mainActivity != null)
        {
            if (!CommonUtils.isEmptyList(topicViews) && !hidden)
            {
                mainActivity.getSupportTitleBar().setTitle(topicViews.get(page).getCategory().title);
            }
        }
    }

    @Override
    public final View inflateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public final void onApplySkin(Resources resources)
    {
        Drawable drawable = resources.getDrawable(R.drawable.test_window_background);
        mTestBackground.setBackgroundDrawable(drawable);
        mProgressLayout.setTextColor(resources.getColor(R.color.progress_textview_color));
    }

    /**
     * Each page object is the prebuilt TestTopicView itself, which is why isViewFromObject
     * compares the view and the object directly.
     */
    final class TopicPagerAdapter extends PagerAdapter
    {

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public final int getCount()
        {
            return CommonUtils.isEmptyList(topicViews) ? 0 : topicViews.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            TestTopicView view = topicViews.get(position);
            // Only the first page loads its data here; other pages are not loaded by the adapter.
            if (position == 0)
            {
                view.loadData();
            }
            container.addView(view);
            return view;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object)
        {
            return view.equals(object);
        }

        @Override
        public final Parcelable saveState()
        {
            // No pager state is saved, and restoreState ignores whatever it receives.
            return null;
        }

        @Override
        public final void restoreState(Parcelable state, ClassLoader loader)
        {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        applySkin();
        mProgressLayout.showProgress();
        // this is the callback, so the reply arrives in onSuccess or onFailure.
        CommonUtils.requestTestCategories(this);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onFailure(String msg, int errCode)
    {
        mProgressLayout.showError();
        // A new retry listener is set on every failure.
        mProgressLayout.setOnRetryClickListener(new TestFragmentClickListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Reapplies the title for currentPage. While the fragment is hidden, showPage only records
        // the page.
        showPage(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        showPage(position);
        TestTopicView view = topicViews.get(position);
        // The task is posted 300 ms later through a new Handler on the calling thread's looper.
        new Handler().postDelayed(new TopicRefreshTask(view), 300L);
    }

    @Override
    public void onSuccess(Object result, int tag)
    {
        mProgressLayout.showContent();
        TestCategoryResponse resp = (TestCategoryResponse) result;
        topicViews = new ArrayList<TestTopicView>();
        int size = resp.data.size();
        for (int index = 0; index < size; index++)
        {
            TestTopicView view = new TestTopicView(getActivity());
            view.setCategory(resp.data.get(index));
            topicViews.add(view);
        }

        pagerAdapter = new TopicPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays attached once created.
        // For example, 5 categories give a limit of 5, and no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(topicViews.size());
        mIndicator.setViewPager(mViewPager);
        // Page changes reach onPageSelected through the indicator, and the listener is set after
        // setViewPager.
        mIndicator.setOnPageChangeListener(this);
        // Sets the initial title to the first category.
        showPage(0);
    }
}
