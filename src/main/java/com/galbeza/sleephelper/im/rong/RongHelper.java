/*
 * Static entry points for the chat session: connect and disconnect for the signed-in user, open a
 * private chat, and read the total unread count. Each checks that RongIM and, where needed, the
 * user are present. One instance method joins iterator elements with the separator given at
 * construction.
 */
package com.galbeza.sleephelper.im.rong;

import android.content.Context;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.bean.UserInfos;
import com.galbeza.sleephelper.tools.UnloginDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;

public final class RongHelper {

    private final String separator;

    public RongHelper(String delimiter) {
        // A null delimiter is rejected with NullPointerException, so the separator is never null.
        if (delimiter == null) {
            throw new NullPointerException();
        }
        separator = delimiter;
    }

    public static void connect() {
        User user = AppContext.getInstance().getUser();
        if ((RongIM.getInstance() != null) && (user != null)) {
            try {
                // Connects with the user's imtoken. On success, RongConnectCallback registers the
                // remaining listeners; exceptions from connect are printed, not rethrown.
                RongIM.connect(user.imtoken, new RongConnectCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startPrivateChat(Context context, int userId, String userName, String photo) {
        User user = AppContext.getInstance().getUser();
        // With no signed-in user the unlogin dialog is shown, and chatting with oneself shows
        // not_letter through ToastUtils. Only another user's id reaches the chat.
        if (user == null) {
            UnloginDialog.showUnloginDialog(context);
        } else if (user.user_id == userId) {
            com.renrelor.a.a.ToastUtils.show(context, R.string.not_letter);
        } else {
            UserInfos userInfos = new UserInfos();
            userInfos.userId = String.valueOf(userId);
            userInfos.userName = userName;
            userInfos.portrait = photo;
            userInfos.status = String.valueOf(0);

            // The peer's name and photo are cached first, so getUserInfo can supply them when the
            // conversation screen asks.
            RongEventListener.getInstance().cacheUserInfo(userInfos);

            if (RongIM.getInstance() != null) {
                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,
                        String.valueOf(userId), userName);
            }
        }
    }

    public static int getUnreadCount() {
        // Returns 0 when the SDK or its client is missing, or when the count call throws
        // NullPointerException.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            try {
                return RongIM.getInstance().getRongIMClient()
                        .getTotalUnreadCount();
            } catch (NullPointerException ignore) {

            }
        }

        return 0;
    }

    public static void disconnect() {
        User user = AppContext.getInstance().getUser();
        if ((RongIM.getInstance() != null) && (user != null)) {
            RongIM.getInstance().disconnect();
        }
    }

    public final StringBuilder joinWithSeparator(StringBuilder appendTo, Iterator<?> parts) {
        // The first loop appends the first non-null element with no separator and stops. The
        // second loop puts the separator before each later non-null element. Example: separator ",
        // " and [null, a, null, b] gives "a, b". Empty or all-null input leaves the builder
        // unchanged, and the same builder is returned.
        while (parts.hasNext()) {
            Object part = parts.next();
            if (part != null) {
                appendTo.append(part.toString());
                break;
            }
        }
        while (parts.hasNext()) {
            Object part = parts.next();
            if (part != null) {
                appendTo.append(separator);
                appendTo.append(part.toString());
            }
        }
        return appendTo;
    }
}
