/*
 * Handles replies to friend page requests the same way for every request type. A failure toasts
 * its message. A success toasts the server's message and reloads the friend info, so the page
 * shows the updated state.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class FriendPageCallback implements ResponseCallback {

    private FriendPageActivity activity;

    FriendPageCallback(FriendPageActivity a) {
        this.activity = a;
    }

    @Override
    public final void onFailure(String message, int reqType) {
        activity.showToast(message);
    }

    @Override
    public final void onSuccess(Object rsp, int reqType) {
        // The cast assumes every success reply is an ApiResponse.
        ApiResponse success = (ApiResponse) rsp;
        activity.showToast(success.getMessage());
        // 重新加载好友信息
        activity.loadFriendInfo();
    }
}
