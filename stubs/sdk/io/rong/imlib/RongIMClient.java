// Stand-in for RongCloud IMLib (io.rong): callback types only; contacts nobody.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

/**
 * Callback types of the IM client.
 */
public class RongIMClient {

	/** Result of RongIM.connect. */
	public abstract static class ConnectCallback {
		public abstract void onSuccess(Object userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public enum ErrorCode {
		/**
		 * The only code in this stub; the library's ErrorCode has many more.
		 */
		UNKNOWN
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}

	public interface OnReceiveMessageListener {
		/** left is the number of messages still to come. */
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}
