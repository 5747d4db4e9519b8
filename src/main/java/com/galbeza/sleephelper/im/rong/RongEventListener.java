/*
 * Connects the RongIM chat SDK with the app. One shared instance supplies user profiles, opens
 * screens when messages or portraits are clicked, starts location picking, and stamps each
 * outgoing message of a known type with the current user's photo and name as a JSON extra. When a
 * message arrives, onReceived reads the sender's extra back and adds or refreshes that sender,
 * both in an in-memory map and in the user_infos table through UserDataBaseManager. init must run
 * before getInstance is used. The constructor registers the providers, while registerRongListeners
 * registers the receive, send and connection-status listeners.
 */
package com.galbeza.sleephelper.im.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galbeza.sleephelper.PhotoActivity;
import com.galbeza.sleephelper.SOSOLocationActivity;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.bean.UserInfos;
import com.galbeza.sleephelper.tools.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RongEventListener implements RongIM.ConversationBehaviorListener,
        RongIM.ConversationListBehaviorListener, RongIM.GroupInfoProvider, RongIM.LocationProvider, RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceiveMessageListener, RongIMClient.OnReceivePushMessageListener {

    private static final String TAG = RongEventListener.class.getSimpleName();

    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static RongEventListener instance;

    /**
     * The context passed to init, used to reach the database and to send broadcasts.
     */
    private Context context;

    /**
     * In-memory copy of the user_infos rows keyed by userId. It is filled from the database at
     * construction and kept in step by cacheUserInfo.
     */
    private Map<String, UserInfos> userCache;

    /**
     * Registers this object with RongIM as user and group info provider, conversation behavior
     * listener and location provider. It then loads the cache so getUserInfo can answer right
     * away.
     */
    private RongEventListener(Context context) {
        this.context = context;
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setLocationProvider(this);

        loadUserCache();
    }

    /**
     * Creates the instance once with double-checked locking. Later calls do nothing, so the
     * context from the first call is the one kept.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongEventListener.class) {
                if (instance == null) {
                    instance = new RongEventListener(context);
                }
            }
        }
    }

    public static RongEventListener getInstance() {
        return instance;
    }

    /**
     * Rebuilds userCache from every stored row. If two rows share a userId, the one that comes
     * later in the query result wins.
     */
    private void loadUserCache() {
        List<UserInfos> list = UserDataBaseManager.getInstance(context).getAllUsers();
        userCache = new HashMap<String, UserInfos>();

        for (int i = 0, size = list.size(); i < size; i++) {
            UserInfos user = list.get(i);
            userCache.put(user.userId, user);
        }
    }

    /**
     * 注册融云的监听器
     *
     */
    public final void registerRongListeners() {
        // Registers this object for received messages, outgoing messages and connection status
        // changes. RongConnectCallback calls this after a successful connect.
        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setConnectionStatusListener(this);
    }

    /**
     * 缓存用户信息
     *
     */
    public final void cacheUserInfo(UserInfos userInfos) {
        // Writes to the database first (update or insert by userId), then puts the same object
        // into the in-memory map so the two agree.
        UserDataBaseManager.getInstance(context).saveUser(userInfos);
        if (userCache != null) {
            userCache.put(userInfos.userId, userInfos);
        }
    }

    @Override
    public Group getGroupInfo(String groupId) {
        // No group data is provided; every lookup yields null.
        return null;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo user;

        // check if it's current user
        User currentUser = AppContext.getInstance().getUser();
        // The signed-in user is built from AppContext rather than the cache, so their own profile
        // comes from AppContext's User even if no row exists for them. Other ids come from
        // userCache, and unknown ids give null. Example: with user_id 42 signed in,
        // getUserInfo("42") builds the profile from nick_name and photo.
        if (currentUser != null && String.valueOf(currentUser.user_id).equals(userId)) {
            user = new UserInfo(String.valueOf(currentUser.user_id), currentUser.nick_name, Uri.parse(currentUser.photo));
        } else {
            // 本地缓存的用户信息
            UserInfos userInfo = userCache.get(userId);
            if (userInfo != null) {
                user = new UserInfo(userInfo.userId, userInfo.userName, Uri.parse(userInfo.portrait));
            } else {
                user = null;
            }
        }

        return user;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        Logger.debug(TAG, "onChanged:" + connectionStatus);

        // Compares by enum name. Only KICKED_OFFLINE_BY_OTHER_CLIENT sends the
        // OFFLINE_BY_OTHER_CLIENT broadcast; other statuses are only logged.
        if (connectionStatus.name().equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.name())) {
            Intent intent = new Intent();
            intent.setAction("OFFLINE_BY_OTHER_CLIENT");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public boolean onConversationClick(Context arg0, View arg1,
                                       UIConversation arg2) {
        // Conversation clicks and long clicks are not handled here and return false.
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context arg0, View arg1,
                                           UIConversation arg2) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        Logger.debug(TAG, "onMessageClick");
        // A location message opens SOSOLocationActivity with the message content as the "location"
        // extra. Rich content messages are only logged.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, SOSOLocationActivity.class);
            intent.putExtra("location", message.getContent());

            context.startActivity(intent);
        } else if (message.getContent() instanceof RichContentMessage) {
            Logger.debug("Begavior", "extra:" + ((RichContentMessage) message.getContent()).getExtra());
        } else if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, PhotoActivity.class);
            // Prefers the local file URI and falls back to the remote one. The thumbnail extra is
            // added only when a thumbnail URI exists.
            intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
        }
        Logger.debug("Begavior", message.getObjectName() + ":" + message.getMessageId());
        // Returns false for every message type, including those that opened a screen.
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onReceivePushMessage(
            PushNotificationMessage pushNotificationMessage) {
        // Push notification messages are accepted with true and not inspected.
        return true;
    }

    @Override
    public boolean onReceived(final Message message, int left) {
        String extra = null;

        // Takes the extra string from each listed content type. For any other type, extra stays
        // null and the sender sync below is skipped.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {// 文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            extra = textMessage.getExtra();
            Logger.debug(TAG, "onReceived-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {// 图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            extra = imageMessage.getExtra();
            Logger.debug(TAG, "onReceived-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {// 语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            extra = voiceMessage.getExtra();
            Logger.debug(TAG, "onReceived-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {// 图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            extra = richContentMessage.getExtra();
            Logger.debug(TAG, "onReceived-RichContentMessage:" + richContentMessage.getContent());
        } else if (messageContent instanceof InformationNotificationMessage) {// 小灰条消息
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
            extra = informationNotificationMessage.getExtra();
            Logger.debug(TAG, "onReceived-informationNotificationMessage:" + informationNotificationMessage.getMessage());
        } else if (messageContent instanceof ContactNotificationMessage) {// 好友关系请求消息
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            extra = contactNotificationMessage.getExtra();
            Logger.debug(TAG, "onReceived-ContactNotificationMessage:getExtra;" + contactNotificationMessage.getExtra());
            Logger.debug(TAG, "onReceived-ContactNotificationMessage:+getmessage:" + contactNotificationMessage.getMessage().toString());
        } else if (messageContent instanceof LocationMessage) {// 位置消息
            LocationMessage locationMessage = (LocationMessage) messageContent;
            extra = locationMessage.getExtra();
        } else { // 其他消息
            Logger.debug(TAG, "onSent-其他消息，自己来判断处理");
        }


        // This broadcast is sent for every received message, before the profile sync and whatever
        // its outcome.
        Intent intent = new Intent();
        intent.setAction("ACTION_RECEIVE_MESSAGE");
        context.sendBroadcast(intent);

        // 同步更新用户信息
        if (userCache.containsKey(message.getSenderUserId()) && !TextUtils.isEmpty(extra)) {
            // For a cached sender, the extra is parsed as the JSON that onSend writes, with photo
            // and name keys. Example: cached name Ann and portrait p1, with extra
            // {"photo":"p2","name":"Ann"}, differs in photo, so the object is updated and saved;
            // an identical pair saves nothing. A malformed extra, or one missing either key,
            // throws JSONException, which is swallowed and leaves the user unchanged.
            UserInfos user = userCache.get(message.getSenderUserId());
            try {
                JSONObject json = new JSONObject(extra);
                String portrait = json.getString("photo");
                String userName = json.getString("name");
                if (!user.portrait.equals(portrait) || !user.userName.equals(userName)) {
                    user.portrait = portrait;
                    user.userName = userName;
                    cacheUserInfo(user);
                }
            } catch (JSONException ignore) {
            }
        } else if (!TextUtils.isEmpty(extra)) {
            // For an uncached sender with an extra, a new record with status 0 is stored, so
            // getUserInfo can then return that sender's name and photo.
            try {
                JSONObject json = new JSONObject(extra);
                UserInfos info = new UserInfos();
                info.userId = message.getSenderUserId();
                info.portrait = json.getString("photo");
                info.userName = json.getString("name");
                info.status = String.valueOf(0);

                cacheUserInfo(info);
            } catch (JSONException e) {
            }
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public Message onSend(Message message) {
        // Builds one extra that all listed outgoing content types share: JSON with the current
        // user's photo and nick_name, the same keys onReceived parses. String.valueOf turns a null
        // field into the text "null".
        User user = AppContext.getInstance().getUser();
        String extra;
        try {
            extra = new JSONObject().put("photo", String.valueOf(user.photo))
                    .put("name", String.valueOf(user.nick_name)).toString();
        } catch (JSONException e) {
            // If building the JSON fails, null is set as the extra and the message goes out
            // without profile data.
            extra = null;
        }

        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {// 文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            textMessage.setExtra(extra);
        } else if (messageContent instanceof ImageMessage) {// 图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            imageMessage.setExtra(extra);
        } else if (messageContent instanceof VoiceMessage) {// 语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            voiceMessage.setExtra(extra);
        } else if (messageContent instanceof RichContentMessage) {// 图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            richContentMessage.setExtra(extra);
        } else if (messageContent instanceof InformationNotificationMessage) {// 小灰条消息
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
            informationNotificationMessage.setExtra(extra);
        } else if (messageContent instanceof ContactNotificationMessage) {// 好友关系请求消息
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            contactNotificationMessage.setExtra(extra);
        } else if (messageContent instanceof LocationMessage) {// 位置消息
            LocationMessage locationMessage = (LocationMessage) messageContent;
            locationMessage.setExtra(extra);
        } else { // 其他消息
            // Content types outside the list go out unchanged, with no extra.
            Logger.debug(TAG, "onSent-其他消息，自己来判断处理");
        }

        // Returns the same message object, now carrying the extra.
        return message;
    }

    @Override
    public void onSent(Message message) {

    }

    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
        // Stores the SDK's callback on AppContext before launching, so it is already set when
        // SOSOLocationActivity starts. FLAG_ACTIVITY_NEW_TASK allows starting from a context that
        // is not an Activity.
        AppContext.getInstance().setLocationCallback(callback);
        Intent intent = new Intent(context, SOSOLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        Logger.debug(TAG, "onUserPortraitClick");
        if (user != null) {
            // The user id is parsed as an integer, so a non-numeric id throws
            // NumberFormatException. A valid id opens the friend page and returns true; a null
            // user returns false.
            int userId = Integer.valueOf(user.getUserId());
            app.util.CommonUtils.startFriendPageActivity(context, userId);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onUserPortraitLongClick(Context context,
                                           Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

}
