/*
 * Binds the auto toggle, grid view and skin view of ReplaceSkinActivity by id for ButterKnife, and
 * reset nulls all three fields.
 */
package com.galbeza.sleephelper;

import android.widget.GridView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

public class ReplaceSkinActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ReplaceSkinActivity target, Object source) {
        target.mAutoToggle = (ToggleButton) finder.findRequiredView(source, R.id.auto_toggle, "field 'mAutoToggle'");
        target.mGridView = (GridView) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
        // Unlike the other two lookups, this one is assigned without a cast.
        target.mReplaceSkin = finder.findRequiredView(source, R.id.replace_skin, "field 'mReplaceSkin'");
    }

    public static void reset(ReplaceSkinActivity target) {
        target.mAutoToggle = null;
        target.mGridView = null;
        target.mReplaceSkin = null;
    }
}
