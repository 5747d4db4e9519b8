/*
 * Starts each test logged in with services running and MainActivity on the Me tab, then checks
 * logging out from settings, exiting the app and being kicked offline through the chat connection
 * listener. The logged-out state is observed in AppContext's user, in the Me tab's nickname label
 * and in the LoginActivity intents started when a screen needs a user. Dialog buttons are pressed
 * through click(), which finds the button by id in the dialog's own views.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.fragment.MeFragment;
import com.galbeza.sleephelper.im.rong.RongEventListener;
import com.galbeza.sleephelper.im.rong.RongHelper;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Log out, exit, kicked offline; and the Me tab's logged-in and logged-out states. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private MeFragment me;

	@Before
	public void setUp() throws Exception {
		StubBackend.logIn("13800000001", "123456");
		AppHost.startServices();
		// The controller is kept so the exit test can destroy this MainActivity before building
		// another.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.mNavigationBar.setSelectedIndex(MainTab.ME.index);
		// Idling the main looper attaches the Me fragment before it is read from MainTab.
		shadowOf(Looper.getMainLooper()).idle();
		me = (MeFragment) MainTab.ME.fragment;
	}

	private static void click(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
	}

	@Test
	public void logoutClearsTheUserAndTheMeTabAsksForALogin() {
		assertEquals("小眠", me.mTvNickName.getText().toString());
		assertEquals("早睡早起", me.mTvSignature.getText().toString());
		assertEquals(String.format(main.getString(R.string.joint_time), "2015-12-13"), me.mTvJoinTime.getText().toString());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.mLogout.performClick();
		// Logging out takes a confirmation; the positive button carries it out.
		click(ShadowDialog.getLatestDialog(), R.id.positive);

		assertNull(AppContext.getInstance().getUser());
		assertTrue(setting.isFinishing());
		assertEquals(main.getString(R.string.unlogin), me.mTvNickName.getText().toString());
		// Screens that need a user ask for a login: the Me header directly, a chat through UnloginDialog.
		me.mUserInfoView.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		RongHelper.startPrivateChat(main, 2, "晚安", "http://media.example/img/user/2.png");
		// When logged out, starting a chat shows a dialog first, and its positive button leads to
		// LoginActivity.
		click(ShadowDialog.getLatestDialog(), R.id.positive);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitFinishesEveryActivity() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.app_exit).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.positive);

		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
		// Exiting finishes both screens but keeps the user logged in.
		assertEquals("小眠", AppContext.getInstance().getUser().nick_name);

		// The launcher again in the same process: the new main screen skins its own tabs only.
		controller.destroy();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainTab constants are enum singletons shared across activities, so after a rebuild
		// HOME's fragment must belong to the new activity, not the destroyed one.
		assertEquals(again, MainTab.HOME.fragment.getActivity());
	}

	@Test
	public void kickedOfflineLogsOutAndOffersALogin() {
		// The listener callback is called directly, and the looper pass runs the UI work it posts.
		RongEventListener.getInstance().onChanged(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(AppContext.getInstance().getUser());
		assertEquals(main.getString(R.string.unlogin), me.mTvNickName.getText().toString());
		// The message is the first child of the scroll view inside the dialog's container.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.container)).getChildAt(0);
		TextView message = (TextView) scroll.getChildAt(0);
		assertEquals(main.getString(R.string.offline_by_other_client), message.getText().toString());

		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full back press and release leaves the dialog showing, so only its button dismisses
		// it.
		assertTrue(dialog.isShowing());

		click(dialog, R.id.positive);
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
