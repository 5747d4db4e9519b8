/*
 * Dialog button handler that clears both the external and the internal cache. It then resets the
 * cache size label to its default string and confirms with a toast.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;

import app.util.CommonUtils;

final class CacheClearListener implements DialogInterface.OnClickListener {

    private SettingActivity activity;

    CacheClearListener(SettingActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.clearExternalCache(activity.getApplicationContext());
        CommonUtils.clearCache(activity.getApplicationContext());// 清空数据
        // The label is set from a fixed string resource, not measured again after the clear.
        activity.mDataCache.setText(R.string.default_cache);
        activity.showToast(R.string.clean_success);
    }
}
