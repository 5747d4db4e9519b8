/*
 * Handles network replies for the article step screen. Every failure shows the reply text as a
 * toast. Successes of request type 1002 or 1003 set the article's is_collect flag to 1 or 0,
 * switch the collect icon to match and toast the server message.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

final class ArticleStepCallback implements ResponseCallback {

    private ArticleStepActivity activity;

    ArticleStepCallback(ArticleStepActivity a) {
        this.activity = a;
    }

    @Override
    public final void onFailure(String rsp, int reqType) {
        activity.showToast(rsp);
    }

    @Override
    public final void onSuccess(Object rsp, int reqType) {
        switch (reqType) {
            case 1002:// 文章操作
                // The flag and the icon change together here, so the icon shown stays in step with
                // is_collect.
                activity.articleDetail.is_collect = 1;
                activity.mCollectStatus.setImageResource(R.drawable.ic_article_collect_pressed);
                // The cast assumes success replies for these request types are ApiResponse
                // objects.
                ApiResponse collectResponse = (ApiResponse) rsp;
                activity.showToast(collectResponse.getMessage());
                break;
            case 1003:
                activity.articleDetail.is_collect = 0;
                activity.mCollectStatus.setImageResource(R.drawable.ic_article_collect_normal);
                ApiResponse uncollectResponse = (ApiResponse) rsp;
                activity.showToast(uncollectResponse.getMessage());
                break;
            // On success, other request types are ignored; their failures still reach the toast in
            // onFailure.
            default:
                break;
        }
    }
}
