/*
 * Receives the result of RongIM.connect. Errors and a rejected token are only logged. On success
 * it registers RongEventListener's listeners, so RongEventListener.init must already have run.
 */
package com.galbeza.sleephelper.im.rong;

import com.galbeza.sleephelper.tools.Logger;

import io.rong.imlib.RongIMClient;

final class RongConnectCallback extends RongIMClient.ConnectCallback {

	@Override
	public final void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
		Logger.verbose("RongIM connect error");
	}

	@Override
	public final void onSuccess(Object data) {
		Logger.verbose("RongIM connect success");

		// 注册监听器
		RongEventListener.getInstance().registerRongListeners();
	}

	@Override
	public final void onTokenIncorrect() {
		Logger.verbose("RongIM connect token incorrect");
	}

}
