// Stand-in for RongCloud IMKit (io.rong): opens the app's own screens; contacts nobody.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.Locale;

/**
 * The IM entry point. There is no server: connect accepts any non-empty token, and the
 * conversation screens are the app's own activities, reached through rong:// VIEW intents.
 */
public class RongIM {

	private static RongIM instance;

	private final RongIMClientWrapper client = new RongIMClientWrapper();

	private RongIM() {
	}

	public static void init(Context context) {
		instance = new RongIM();
	}

	/** Null until init has run. */
	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * An empty token is refused with onTokenIncorrect. Any other token connects at once; with no
	 * server to resolve it, the token itself serves as the user id passed to onSuccess.
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			callback.onTokenIncorrect();
		} else {
			callback.onSuccess(token);
		}
	}

	/**
	 * The provider and the caching flag are dropped, so nothing ever asks the provider for a user,
	 * whereas RongIM calls it for the names and portraits it shows.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
	}

	/**
	 * Dropped as well, so portrait and message taps never reach the listener, which RongIM calls
	 * from its chat screen.
	 */
	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
	}

	public static void setLocationProvider(LocationProvider provider) {
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	/**
	 * Dropped, so onSend and onSent are never called, whereas RongIM calls them around each
	 * message it sends.
	 */
	public void setSendMessageListener(OnSendMessageListener listener) {
	}

	/** Opens rong://<package>/conversationlist. */
	public void startConversationList(Context context) {
		Uri uri = rongUri(context).appendPath("conversationlist").build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/** Opens rong://<package>/conversation/<type>?targetId=<id>&title=<title>; its messages count as read. */
	public void startConversation(Context context, Conversation.ConversationType type,
			String targetId, String title) {
		RongIMClientWrapper.markRead(targetId);
		Uri uri = rongUri(context).appendPath("conversation")
				.appendPath(type.name().toLowerCase(Locale.US))
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void disconnect() {
	}

	private static Uri.Builder rongUri(Context context) {
		return new Uri.Builder().scheme("rong").authority(context.getPackageName());
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationClick(Context context, View view, UIConversation conversation);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		/** Where the app's location screen returns a picked location; the stand-in calls none of it. */
		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		void onSent(Message message);
	}
}
