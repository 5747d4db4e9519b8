package com.galbeza.sleephelper.fragment;

import android.view.View;

final class TestFragmentClickListener implements View.OnClickListener {

	private TestFragment fragment;
	
	TestFragmentClickListener(TestFragment testFragment) {
		this.fragment = testFragment;
	}

	/**
	 * On click, calls the progress layout first, then passes the fragment to requestTestCategories.
	 */
	@Override
	public final void onClick(View view) {
		fragment.mProgressLayout.showProgress();
		app.util.CommonUtils.requestTestCategories(fragment);
	}

}
