/*
 * Binds ArticleCollectView's list field: inject takes the required view with id listview from the
 * source, and reset clears the field to null.
 */
package com.galbeza.sleephelper.view;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;

public class ArticleCollectView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ArticleCollectView target, Object source) {
        target.mListView = (ListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    }

    public static void reset(ArticleCollectView target) {
        target.mListView = null;
    }
}
