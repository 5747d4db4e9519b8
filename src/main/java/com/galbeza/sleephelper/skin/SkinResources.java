/*
 * A Resources subclass that takes colors, color state lists, drawables and strings from a skin
 * archive when the skin_path preference is set. Everything else, and any name the skin lacks,
 * comes from the app's own resources. Each getter first calls loadSkin, which loads at most once
 * per instance. It then maps the app's id to its type and entry name and looks up the same name in
 * the skin package. SkinPrefs carries the looked-up id, and a value of 0 means the lookup falls
 * back to super.
 */
package com.galbeza.sleephelper.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.CommonUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SkinResources extends Resources {
    private Resources skinResources;
    private String skinPackage;
    private final Context context;
    /**
     * Set on the first load with a non-empty path; a later change to skin_path is not picked up by
     * this instance.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    public SkinResources(Context context, Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.context = context;
    }

    /**
     * Maps the app's id to its type and entry name, for example color and a name, and asks the
     * skin package for the same pair. Returns null when no skin is loaded or the id is unknown. A
     * result of 0 means the skin lacks that name.
     */
    private SkinPrefs findSkinResource(int resId) {
        if (skinResources != null && !TextUtils.isEmpty(skinPackage)) {
            try {
                String resType = getResourceTypeName(resId);
                String resName = getResourceEntryName(resId);
                int skinResId = skinResources.getIdentifier(resName, resType, skinPackage);
                return new SkinPrefs(skinResId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    private synchronized void loadSkin(Context context) {
        // The preference is read through the field context, while the cache and PackageManager use
        // the parameter.
        String skinPath = CommonUtils.getStringPref(this.context, "skin_path");
        // compareAndSet lets only the first call that finds a path do the load. An empty path
        // leaves loaded false, so a later call can still load once the preference is set.
        if (!TextUtils.isEmpty(skinPath) && loaded.compareAndSet(false, true)) {
            skinResources = SkinResourceCache.InstanceHolder.INSTANCE.getSkinResources(context, skinPath);
            // Package name of the skin archive, used to look up its resources
            String packageName = null;
            if (!TextUtils.isEmpty(skinPath)) {
                File skinFile = new File(skinPath);
                if (skinFile.exists() && skinFile.isFile()) {
                    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    packageName = info != null ? info.packageName : null;
                }
            }
            // Stays null if the file is gone or not a whole archive, so lookups fall back to the
            // app's resources.
            skinPackage = packageName;
        }
    }

    @Override
    public final int getColor(int id) throws NotFoundException {
        loadSkin(context);
        SkinPrefs prefs = findSkinResource(id);
        // The skin value is used only when a non-zero id was found and skinResources is present.
        // For example, getIdentifier returning 0 makes isEnabled false, so super.getColor(id)
        // answers.
        return prefs != null && prefs.isEnabled() && skinResources != null ? skinResources.getColor(prefs.getValue()) : super.getColor(id);
    }

    @Override
    public final ColorStateList getColorStateList(int id) throws NotFoundException {
        loadSkin(context);
        SkinPrefs prefs = findSkinResource(id);
        return prefs != null && prefs.isEnabled() && skinResources != null ? skinResources.getColorStateList(prefs.getValue()) : super.getColorStateList(id);
    }

    @Override
    public final Drawable getDrawable(int id) throws NotFoundException {
        loadSkin(context);
        SkinPrefs prefs = findSkinResource(id);
        return prefs != null && prefs.isEnabled() && skinResources != null ? skinResources.getDrawable(prefs.getValue()) : super.getDrawable(id);
    }

    @Override
    public final String getString(int id) throws NotFoundException {
        loadSkin(context);
        SkinPrefs prefs = findSkinResource(id);
        return prefs != null && prefs.isEnabled() && skinResources != null ? skinResources.getString(prefs.getValue()) : super.getString(id);
    }
}
