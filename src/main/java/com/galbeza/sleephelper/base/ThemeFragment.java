/*
 * Skinning fragment base: applySkin wraps the host activity in a SkinContextWrapper and passes its
 * resources to onApplySkin when they are not null.
 */
package com.galbeza.sleephelper.base;

import android.content.res.Resources;

import com.galbeza.sleephelper.skin.SkinContextWrapper;

public abstract class ThemeFragment extends BaseFragment {

    public final void applySkin()
    {
        SkinContextWrapper wrapper = new SkinContextWrapper(getActivity());
        if (wrapper.getResources() != null) {
            onApplySkin(wrapper.getResources());
        }
    }

    protected abstract void onApplySkin(Resources resources);
}
