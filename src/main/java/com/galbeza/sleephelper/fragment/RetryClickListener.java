/*
 * Restarts FindFragment's loading when the retry button is clicked. The progress layout shows its
 * progress state again, and the banner request is issued with the fragment's bannerCallback.
 */
package com.galbeza.sleephelper.fragment;

import android.view.View;

import app.util.CommonUtils;

final class RetryClickListener implements View.OnClickListener
{
    private FindFragment findFragment;

    RetryClickListener(FindFragment fragment)
    {
        findFragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        findFragment.mProgressLayout.showProgress();
        CommonUtils.requestBanner(findFragment.bannerCallback);
    }
}
