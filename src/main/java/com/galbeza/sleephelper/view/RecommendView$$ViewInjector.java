/*
 * Looks up the view with id listview inside source, casts it to YListView and stores it in
 * RecommendView.mListView; reset sets the field to null.
 */
package com.galbeza.sleephelper.view;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.ui.YListView;

public class RecommendView$$ViewInjector {
	public static void inject(final ButterKnife.Finder finder,
			final RecommendView target, Object source) {
		target.mListView = (com.galbeza.sleephelper.ui.YListView) finder
				.findRequiredView(source, R.id.listview, "field 'mListView'");
	}

	public static void reset(RecommendView target) {
		target.mListView = null;
	}
}
