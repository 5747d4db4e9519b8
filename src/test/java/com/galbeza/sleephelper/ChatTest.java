/*
 * Robolectric tests of the chat glue. The first checks that a message delivered through
 * RongIMClientWrapper raises the Me tab's unread badge and that the tab's letter item leads to the
 * conversation list. The second checks that RongEventListener answers user lookups from three
 * sources: the logged-in User, the UserDataBaseManager table, and the JSON extra of a received
 * message. message() builds text messages whose extra carries a sender's name and photo, in the
 * form onReceived reads back.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.bean.UserInfos;
import com.galbeza.sleephelper.fragment.MeFragment;
import com.galbeza.sleephelper.im.rong.RongEventListener;
import com.galbeza.sleephelper.im.rong.UserDataBaseManager;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Chat through the IM stand-in: the Me tab's unread badge and conversation list, and where
 * RongEventListener finds a user's name and portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Rule
	public final StubBackend backend = new StubBackend();

	@Test
	public void receivedMessageShowsOnTheMeTabsBadge() throws Exception {
		StubBackend.logIn("13800000001", "123456");
		AppHost.startServices();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Selecting the tab through the navigation bar and then idling commits the Me fragment, so
		// it can be found by its tag.
		main.mNavigationBar.setSelectedIndex(MainTab.ME.index);
		ShadowLooper.idleMainLooper();
		MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.ME.tag);
		TextView badge = me.mLetterView.getHintView();
		// With no message yet the badge starts hidden. One delivered message must then make it
		// visible with the count 1.
		assertEquals(View.GONE, badge.getVisibility());

		RongIMClientWrapper.deliver(message("2", "晚安", "http://media.example/img/user/2.png"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		me.mLetterView.findViewById(R.id.item_view).performClick();
		// The intent is resolved through the package manager, so the check holds whether it names
		// its class or is matched by a filter. The target is then built to show it sets up without
		// error.
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(),
				main.getPackageManager().resolveActivity(list, 0).activityInfo.name);
		Robolectric.buildActivity(ConversationListActivity.class, list).setup();
	}

	@Test
	public void userInfoComesFromOwnUserTheTableAndTheSendersJson() throws Exception {
		User user = StubBackend.logIn("13800000001", "123456");
		Application app = RuntimeEnvironment.getApplication();
		UserInfos stored = new UserInfos();
		stored.userId = "7001";
		stored.userName = "星河";
		stored.portrait = "http://media.example/img/user/7001.png";
		stored.status = "0";
		// The row is saved before the listener is rebuilt, so it is already in the table when the
		// fresh instance loads.
		UserDataBaseManager.getInstance(app).saveUser(stored);
		// A new start reads the table.
		ReflectionHelpers.setStaticField(RongEventListener.class, "instance", null);
		RongEventListener.init(app);
		RongEventListener rong = RongEventListener.getInstance();

		// Id 1 is the logged-in user, whose name must match the User that logIn returned.
		assertEquals(user.nick_name, rong.getUserInfo("1").getName());
		assertEquals("星河", rong.getUserInfo("7001").getName());

		// An id found in neither place gives null until a received message supplies a name from
		// its extra. A second message with a new name replaces the first, so the latest profile
		// wins.
		assertNull(rong.getUserInfo("7002"));
		rong.onReceived(message("7002", "路人", "http://media.example/img/user/7002.png"), 0);
		assertEquals("路人", rong.getUserInfo("7002").getName());
		rong.onReceived(message("7002", "路人乙", "http://media.example/img/user/7002b.png"), 0);
		assertEquals("路人乙", rong.getUserInfo("7002").getName());
	}

	/** A text message whose extra carries the sender's profile, as RongEventListener.onSend writes it. */
	private static Message message(String sender, String name, String photo) throws Exception {
		TextMessage text = new TextMessage("在吗");
		text.setExtra(new JSONObject().put("photo", photo).put("name", name).toString());
		Message message = new Message();
		message.setSenderUserId(sender);
		message.setContent(text);
		return message;
	}
}
