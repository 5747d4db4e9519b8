/*
 * Looks up the ListView with id listview inside source and stores it in
 * HisEncourageView.mListView; reset sets that field back to null.
 */
package com.galbeza.sleephelper.view;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;

public class HisEncourageView$$ViewInjector {
	public static void inject(final ButterKnife.Finder finder,
			final HisEncourageView target, Object source) {
		target.mListView = (android.widget.ListView) finder.findRequiredView(
				source, R.id.listview, "field 'mListView'");
	}

	public static void reset(HisEncourageView target) {
		target.mListView = null;
	}
}
