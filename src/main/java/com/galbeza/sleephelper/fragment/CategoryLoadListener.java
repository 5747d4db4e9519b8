/*
 * Handles the category reply for FindFragment. On success it swaps the progress layout to its
 * content view and binds the categories to the grid. On failure it hands off to
 * FindFragment.showLoadError.
 */
package com.galbeza.sleephelper.fragment;

import com.galbeza.sleephelper.bean.CategoryResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class CategoryLoadListener implements ResponseCallback
{
    private FindFragment findFragment;

    CategoryLoadListener(FindFragment fragment)
    {
        findFragment = fragment;
    }

    @Override
    public final void onFailure(String msg, int errCode)
    {
        FindFragment.showLoadError(findFragment);
    }

    @Override
    public final void onSuccess(Object result, int tag)
    {
        findFragment.mProgressLayout.showContent();
        CategoryResponse resp = (CategoryResponse) result;
        // The qualified `findFragment.new` is needed because CategoryAdapter is a non-static inner
        // class of FindFragment. The adapter is kept in the fragment's field so other fragment
        // code can reach it.
        findFragment.categoryAdapter = findFragment.new CategoryAdapter(findFragment.getActivity(), resp.data);
        findFragment.mGridView.setAdapter(findFragment.categoryAdapter);
    }
}
