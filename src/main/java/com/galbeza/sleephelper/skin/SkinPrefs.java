/*
 * Wraps a resource id found in a skin package. isEnabled treats only values above 0 as found,
 * since getIdentifier returns 0 when a name is missing. The static helpers start skin extraction
 * and store the skin preferences.
 */
package com.galbeza.sleephelper.skin;

import android.content.Context;
import android.text.TextUtils;

import app.util.CommonUtils;

import java.io.File;

public final class SkinPrefs {
    private final int value;

    public SkinPrefs(int value) {
        this.value = value;
    }

    public final boolean isEnabled() {
        return value > 0;
    }

    public static void copySkinAssets(Context context) {
        new SkinExtractTask(context).execute();
    }

    public final int getValue() {
        return value;
    }

    /**
     * WHITE clears both skin_id and skin_path. BLACK sets the dark skin path only when none is
     * stored, so a skin path already chosen is kept.
     */
    public static void applySkinMode(Context context, SkinMode mode) {
        CommonUtils.putIntPref(context, "skin_mode", mode.getValue());
        if (mode == SkinMode.WHITE) {
            CommonUtils.putIntPref(context, "skin_id", -1);
            CommonUtils.putStringPref(context, "skin_path", null);
        } else if (mode == SkinMode.BLACK && TextUtils.isEmpty(CommonUtils.getStringPref(context, "skin_path"))) {
            CommonUtils.putStringPref(context, "skin_path", new File(context.getFilesDir(), "SleepHelperDrakTheme.skin").getAbsolutePath());
        }
    }
}
