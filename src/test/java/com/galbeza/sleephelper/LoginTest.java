/*
 * Exercises LoginActivity's QQ, Weibo, WeChat and phone login, the register screen and the phone
 * verify screen against the stub backend. setUp logs out and builds a fresh LoginActivity. QQ and
 * Weibo logins take their identity from the Tencent and SsoHandler setIdentity hooks, and tearDown
 * resets both to null so one test's identity cannot carry into the next. A successful login is
 * detected by awaitFinish and then checked both in AppContext's user and in the store's user
 * record.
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

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.fragment.MeFragment;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Logging in with QQ, Weibo, WeChat and phone, and registering. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		// AppContext is shared across tests, so a user left over from earlier would otherwise
		// count as logged in.
		AppContext.getInstance().logout();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Tencent.setIdentity(null, null, null);
		SsoHandler.setIdentity(null, null, null);
	}

	/**
	 * The login screen finishing is the signal that the whole login flow went through.
	 */
	private void awaitFinish() throws Exception {
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	@Test
	public void qqLoginStoresTheUserAndTheMeTabShowsThem() throws Exception {
		// The main screen is built before logging in, so the Me tab can be seen changing from the
		// unlogin text to the nickname.
		AppHost.startServices();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mNavigationBar.setSelectedIndex(MainTab.ME.index);
		// Idling the main looper attaches the Me fragment, so MainTab.ME.fragment is set when it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		MeFragment me = (MeFragment) MainTab.ME.fragment;
		assertEquals(main.getString(R.string.unlogin), me.mTvNickName.getText().toString());

		Tencent.setIdentity("qq-openid-7", "小Q", "http://media.example/img/user/7.png");
		login.mQQLogin.performClick();
		// The loading dialog is captured right after the tap; once login finishes it must be
		// dismissed.
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitFinish();
		assertFalse(loading.isShowing());

		User user = AppContext.getInstance().getUser();
		// The user's store record has QQ as bind_type and the openid as bind_mark.
		Store.User added = backend.server.getStore().user(user.user_id);
		assertEquals("QQ", added.bind_type);
		assertEquals("qq-openid-7", added.bind_mark);
		assertEquals("小Q", user.nick_name);
		assertEquals("http://media.example/img/user/7.png", user.photo);
		// The already attached Me tab shows the new nickname without being rebuilt.
		assertEquals("小Q", me.mTvNickName.getText().toString());
	}

	@Test
	public void weiboLoginSendsTheWeiboProfile() throws Exception {
		SsoHandler.setIdentity("5012345678", "微博用户", "http://media.example/img/user/8.png");
		login.mSinaLogin.performClick();
		awaitFinish();

		Store.User added = backend.server.getStore().user(AppContext.getInstance().getUser().user_id);
		// The bind type is lowercase "weibo", and the Weibo uid becomes bind_mark.
		assertEquals("weibo", added.bind_type);
		assertEquals("5012345678", added.bind_mark);
		assertEquals("微博用户", added.nick_name);
	}

	@Test
	public void withoutAnIdentityTheButtonsReturnToNormal() {
		// The user count is recorded so the end of the test can prove that no account was added.
		int users = backend.server.getStore().users.size();
		login.mQQLogin.performClick();
		Dialog qqLoading = ShadowDialog.getLatestDialog();
		assertTrue(qqLoading.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		// With no identity set, one looper pass both fails the sign-in and dismisses the loading
		// dialog.
		assertFalse(qqLoading.isShowing());

		login.mSinaLogin.performClick();
		Dialog weiboLoading = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(weiboLoading.isShowing());

		// QQ signs in, but its profile request then fails.
		Tencent.setIdentity("qq-openid-7", "小Q", "http://media.example/img/user/7.png");
		login.mQQLogin.performClick();
		// The identity is cleared between the tap and the looper pass, so sign-in has already
		// succeeded when the later step finds none.
		Tencent.setIdentity(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Nothing was added to the store, no user is set, and the login screen stays open.
		assertEquals(users, backend.server.getStore().users.size());
		assertNull(AppContext.getInstance().getUser());
		assertFalse(login.isFinishing());
	}

	@Test
	public void weChatIsNotInstalled() {
		login.mWeixinLogin.performClick();
		assertEquals(login.getString(R.string.not_install_weixin), ShadowToast.getTextOfLatestToast());
		// The WeChat path stops at the toast and never shows a loading dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void phoneLoginShowsTheServersRefusal() throws Exception {
		login.mEtPhone.setText("13800000001");
		login.mEtPassword.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// The digest's algorithm name is a hidden string, so no password reaches the server.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The server's refusal text reaches the user as the latest toast.
				return "请输入密码".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(AppContext.getInstance().getUser());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyFieldsSendNothing() {
		login.mEtPhone.setText("13800000001");
		// The first tap has an empty password, and the second a phone field holding only a space;
		// neither starts a request.
		login.findViewById(R.id.btn_login).performClick();
		login.mEtPhone.setText(" ");
		login.mEtPassword.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// No loading dialog and no toast means both taps were turned away silently before anything
		// was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerStopsAtTheFailureToast() throws Exception {
		login.findViewById(R.id.instant_register).performClick();
		// Robolectric records the started intent instead of launching it, so the test builds
		// RegisterActivity from it.
		Intent next = shadowOf(login).getNextStartedActivity();
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next)
				.setup().get();
		register.mInstantRegister.performClick();
		// Tapping register with no phone number gives the re_input_phone toast.
		assertEquals(register.getString(R.string.re_input_phone), ShadowToast.getTextOfLatestToast());

		register.mInputPhone.setText("13900000009");
		register.mInstantRegister.performClick();
		// The SMS code request's URL is a hidden string.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "网络请求失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the failure toast, no verify screen was started.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void verifyScreenOffersAResendAfterTwoMinutes() throws Exception {
		final PhoneVerifyActivity verify = Robolectric.buildActivity(PhoneVerifyActivity.class,
				PhoneVerifyActivity.createIntent(login, "13900000009", "sid=1", 2)).setup().get();
		// After 115 seconds of the two-minute wait, the countdown text starts with "0" and cannot
		// be tapped yet.
		ShadowLooper.idleMainLooper(115, TimeUnit.SECONDS);
		assertTrue(verify.mWaitingSecond.getText().toString().startsWith("0"));
		assertFalse(verify.mWaitingSecond.isClickable());
		// A reset with two different new passwords sends nothing.
		verify.mInputCode.setText("1234");
		verify.mInputNickName.setText("abc123");
		verify.mInputPassword.setText("abc124");
		// abc123 and abc124 differ, so the tap shows no loading dialog.
		verify.mVerify.performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// Six more seconds make 121 in all, past the two minutes, so the resend text is shown and
		// tapping it sends a new request.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(verify.getString(R.string.afresh_send), verify.mWaitingSecond.getText().toString());
		verify.mWaitingSecond.performClick();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "网络请求失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
