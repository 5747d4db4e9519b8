/*
 * Wraps a context so that getResources hands out SkinResources built from this wrapper and the
 * base context's resources. Anything that resolves resources through this context therefore goes
 * through SkinResources.
 */
package com.galbeza.sleephelper.skin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public class SkinContextWrapper extends ContextWrapper {
    private Resources resources;

    public SkinContextWrapper(Context base) {
        super(base);
    }

    /**
     * Built on first use; later calls return the same SkinResources.
     */
    @Override
    public Resources getResources() {
        if (resources == null) {
            resources = new SkinResources(this, getBaseContext().getResources());
        }
        return resources;
    }
}
