// Stand-in for RongCloud IMKit (io.rong): keeps the listeners; no messages ever arrive; contacts nobody.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

/**
 * The client side of the IM connection. With no server there are no messages and nothing unread.
 */
public class RongIMClientWrapper {

	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	private static RongIMClient.ConnectionStatusListener connectionStatusListener;

	RongIMClientWrapper() {
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	public int getTotalUnreadCount() {
		return 0;
	}
}
