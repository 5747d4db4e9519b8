/*
 * Logout confirm handler for the settings screen. After the chat connection and session end, it
 * hides that screen's logout button and closes the screen; the dialog and the button passed in are
 * ignored.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;
import android.view.View;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.im.rong.RongHelper;

/**
 * Confirm action for logout on the settings screen.
 */
final class SettingLogoutConfirmListener implements DialogInterface.OnClickListener {

    private SettingActivity activity;

    SettingLogoutConfirmListener(SettingActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The chat connection is dropped while the user is still known, then the session ends.
        RongHelper.disconnect();
        AppContext.getInstance().logout();
        // 注销去除按钮
        activity.mLogout.setVisibility(View.GONE);
        // Closes only this screen, unlike the dialog that finishes every activity.
        activity.finish();
    }

}
