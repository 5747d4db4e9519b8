/*
 * Builds Resources objects for skin files through reflection on AssetManager and caches them per
 * path. Weak references let unused entries be collected. A cached entry is reused only while its
 * AssetManager reports it is up to date. The single instance lives in InstanceHolder and is
 * created when INSTANCE is first accessed. getSkinResources is synchronized, so concurrent callers
 * cannot build the same path twice at once.
 */
package com.galbeza.sleephelper.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class SkinResourceCache {

    private final Map<String, WeakReference<Resources>> cache;

    private SkinResourceCache() {
        cache = new HashMap<String, WeakReference<Resources>>();
    }

    public final synchronized Resources getSkinResources(Context context, String skinPath) {
        Resources resources = null;
        try {
            if (!TextUtils.isEmpty(skinPath)) {
                WeakReference<Resources> ref = cache.get(skinPath);
                resources = ref != null ? ref.get() : null;
                // Starts false, so a missing or collected cache entry always leads to a rebuild.
                Boolean isUpToDate = false;
                if (resources != null && resources.getAssets() != null) {
                    AssetManager assetManager = resources.getAssets();
                    final Class<? extends AssetManager> assetManagerClass = assetManager.getClass();
                    Method isUpToDateMethod = assetManagerClass.getDeclaredMethod("isUpToDate");
                    Object obj = isUpToDateMethod.invoke(assetManager);
                    // The reflective result is turned into text and parsed, so only "true" keeps
                    // the cached object.
                    isUpToDate = Boolean.valueOf(String.valueOf(obj));
                }
                if (!isUpToDate) {
                    final File skinFile = new File(skinPath);
                    // When the file is missing, the stale cached Resources, or null, is returned.
                    if (skinFile.exists() && skinFile.isFile()) {
                        AssetManager am = AssetManager.class.newInstance();
                        Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                        addAssetPathMethod.invoke(am, skinFile.getAbsolutePath());
                        // The new Resources takes its display metrics and configuration from the
                        // caller's context.
                        resources = new Resources(am, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
                        cache.put(skinPath, new WeakReference<Resources>(resources));
                        return resources;
                    }
                }
                return resources;
            } else
                return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return resources;
        } catch (Exception e) {
            e.printStackTrace();
            return resources;
        }
    }

    static final class InstanceHolder {
        static final SkinResourceCache INSTANCE = new SkinResourceCache();
    }

}
