package com.galbeza.sleephelper.fragment;

import com.galbeza.sleephelper.adapter.BannerPagerAdapter;
import com.galbeza.sleephelper.bean.BannerResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

import app.util.CommonUtils;

/**
 * First step of the FindFragment load chain. On banner success it sets up the pager and indicator,
 * then requests categories with page 0. A failure of this step goes to showLoadError.
 */
final class BannerLoadListener implements ResponseCallback
{
    private FindFragment findFragment;

    BannerLoadListener(FindFragment fragment)
    {
        findFragment = fragment;
    }

    @Override
    public final void onFailure(String message, int errCode)
    {
        FindFragment.showLoadError(findFragment);
    }

    @Override
    public final void onSuccess(Object result, int tag)
    {
        BannerResponse resp = (BannerResponse) result;
        BannerPagerAdapter adapter = new BannerPagerAdapter(findFragment.getActivity(), resp.data);
        findFragment.mViewPager.setAdapter(adapter);
        findFragment.mIndicator.setViewPager(findFragment.mViewPager);
        findFragment.mViewPager.startAutoScroll();
        CommonUtils.requestCategories(findFragment.getActivity(), 0, findFragment.categoryCallback);
    }
}
