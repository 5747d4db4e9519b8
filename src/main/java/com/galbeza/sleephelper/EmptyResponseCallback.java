/*
 * A ResponseCallback that ignores both success and failure, for requests whose outcome nothing
 * acts on.
 */
package com.galbeza.sleephelper;

import com.galbeza.sleephelper.network.ResponseCallback;

final class EmptyResponseCallback implements ResponseCallback {

    @Override
    public final void onFailure(String rsp, int reqType) {
    }

    @Override
    public final void onSuccess(Object rsp, int reqType) {
    }
}
