// Stand-in for RongCloud IMKit (io.rong): keeps the receive listener and counts unread messages; contacts nobody.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * The client side of the IM connection. With no server, a message arrives only through deliver;
 * it stays unread until its sender's conversation is opened.
 */
public class RongIMClientWrapper {

	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	/** Unread messages by sender id. */
	private static final Map<String, Integer> unread = new HashMap<String, Integer>();

	RongIMClientWrapper() {
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	/**
	 * The listener is dropped, so it never hears of a change, whereas the RongIM client calls it
	 * on each connection status change.
	 */
	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
	}

	/** What the IM server does for an incoming message: counts it unread and tells the receive listener. */
	public static synchronized void deliver(Message message) {
		Integer count = unread.get(message.getSenderUserId());
		unread.put(message.getSenderUserId(), count == null ? 1 : count + 1);
		if (receiveMessageListener != null) {
			receiveMessageListener.onReceived(message, 0);
		}
	}

	/** Opening a conversation reads its messages. */
	static synchronized void markRead(String targetId) {
		unread.remove(targetId);
	}

	public int getTotalUnreadCount() {
		synchronized (RongIMClientWrapper.class) {
			int total = 0;
			for (Integer count : unread.values()) {
				total += count;
			}
			return total;
		}
	}
}
