/*
 * Drives the friend page and the Me tab's encouragement screen under Robolectric against the
 * StubBackend rule's server. Each test logs in through StubBackend when it needs a user and opens
 * FriendPageActivity for a user id with open(), which returns only after the page's friend field
 * is set. encourage() taps the button, runs the main looper so the +1 animation can end, and
 * returns the newly shown dialog. What the page sent is then read back from the store's encourage
 * list captured in setUp, and rows() flattens a tab's list so a whole list can be compared as one
 * string.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galbeza.sleephelper.bean.FriendResponse;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.galbeza.sleephelper.testing.Views;
import com.galbeza.sleephelper.view.EncourageView;
import com.galbeza.sleephelper.view.HisEncourageView;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The friend page's encouragement (+1, the leave-message dialog, the reload) and the Me tab's
 * encouragement screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendPageTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	/**
	 * Taken from the store in setUp and read only after the page has sent. Its last element is the
	 * latest send, and the second test's count of 4 is the entries already present plus that one
	 * send.
	 */
	private List<Store.Encourage> encourages;

	@Before
	public void setUp() throws Exception {
		encourages = backend.server.getStore().encourages;
		AppHost.startServices();
	}

	@Test
	public void encouragementAppearsInTheFriendsListAndInMine() throws Exception {
		StubBackend.logIn("13800000001", "123456");
		// User 2 is not the account logged in above, so encouraging is allowed.
		final FriendPageActivity page = open(2);
		// The join date comes from the friend data, formatted through the joint_time resource.
		assertEquals(String.format(page.getString(R.string.joint_time), "2015-12-15"), page.mTvJoinTime.getText().toString());
		Dialog dialog = encourage(page);
		((EditText) dialog.findViewById(R.id.leave_msg)).setText("一起早睡");
		dialog.findViewById(R.id.positive).performClick();
		// The count label reaching 2 shows the server's reply has been applied, so the store's
		// last entry is the one just sent.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2".equals(page.mHisEncourageNum.getText().toString());
			}
		});
		// user_id holds the encouraged user 2 and add_uid the sender 1, the account logged in
		// above.
		Store.Encourage sent = encourages.get(encourages.size() - 1);
		assertEquals(2, sent.user_id);
		assertEquals(1, sent.add_uid);
		// The pager's second child must be a HisEncourageView; each value in the expected text
		// ends with a bar, as Views.text writes it.
		String list = rows(page.mViewPager.getChildAt(1), HisEncourageView.class);
		assertTrue(list, list.contains("小眠|一起早睡|"));

		// The Me tab's screen: tab 0 lists what I sent (user.php?ac=enc), tab 1 who encouraged me.
		EncourageActivity mine = Robolectric.buildActivity(EncourageActivity.class,
				EncourageActivity.createIntent(page)).setup().get();
		final View sentTab = mine.mViewPager.getChildAt(0);
		final View receivedTab = mine.mViewPager.getChildAt(1);
		// Both tabs are taken from the pager up front, and the sent tab's two rows are awaited
		// before switching.
		Views.awaitRows((ListView) sentTab.findViewById(R.id.listview), 2);
		mine.mViewPager.setCurrentItem(1);
		// Giving the main looper 300 ms after switching lets the pager settle before the received
		// list is awaited.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		Views.awaitRows((ListView) receivedTab.findViewById(R.id.listview), 2);
		// The new message "一起早睡" is the sent tab's second row, after the entry that was already
		// there.
		assertEquals("晚安|晚安，好梦|晚安|一起早睡|", rows(sentTab, EncourageView.class));
		assertEquals("晚安|今晚也要好好睡哦|月光|加油，一起早睡|", rows(receivedTab, EncourageView.class));
	}

	@Test
	public void encouragementNeedsLoginAnotherUserAndAMessageOrTheNoMessageButton() throws Exception {
		// No one is logged in yet, so the tap shows the login hint dialog instead of encouraging.
		FriendPageActivity page = open(2);
		page.mToEncourage.performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(Views.text(login.getWindow().getDecorView()).contains(page.getString(R.string.unlogin_hint)));

		StubBackend.logIn("13800000001", "123456");
		// Page 1 is the logged-in account's own page, which gives the not_encourage toast.
		open(1).mToEncourage.performClick();
		assertEquals(page.getString(R.string.not_encourage), ShadowToast.getTextOfLatestToast());

		final FriendPageActivity friend = open(2);
		Dialog dialog = encourage(friend);
		// Positive with an empty message only shows the input_content toast and sends nothing.
		dialog.findViewById(R.id.positive).performClick();
		assertEquals(page.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());

		dialog = encourage(friend);
		// The negative button sends with no message, which the store keeps as an empty content
		// string.
		dialog.findViewById(R.id.negative).performClick();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2".equals(friend.mHisEncourageNum.getText().toString());
			}
		});
		assertEquals(4, encourages.size());
		assertEquals("", encourages.get(3).content);
	}

	@Test
	public void anAnswerWithoutDataOffersARetryFirstAndLeavesALoadedPageAsItIs() throws Exception {
		final FriendPageActivity page;
		// Holding the store keeps the server's answer back, so the answer without data comes first.
		synchronized (backend.server.getStore()) {
			page = Robolectric.buildActivity(FriendPageActivity.class,
					FriendPageActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
			// An empty FriendResponse delivered to onSuccess before any real answer shows the
			// error view.
			page.onSuccess(new FriendResponse(), 0);
			assertTrue(Views.isShown(page.getWindow().getDecorView(), R.id.error_view));
			// Tapping the error view requests again; that answer can only arrive once the lock
			// above is released.
			page.findViewById(R.id.error_view).performClick();
		}
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.friend != null;
			}
		});
		// A second empty answer after loading keeps the loaded friend and its count of 1.
		page.onSuccess(new FriendResponse(), 0);
		assertEquals(2, page.friend.user_id);
		assertEquals("1", page.mHisEncourageNum.getText().toString());
	}

	/**
	 * Builds the page for userId and waits for its friend data, so callers can act on a loaded
	 * page.
	 */
	private static FriendPageActivity open(int userId) throws Exception {
		final FriendPageActivity page = Robolectric.buildActivity(FriendPageActivity.class,
				FriendPageActivity.createIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.friend != null;
			}
		});
		return page;
	}

	/** Taps "encourage" and lets the +1 animation run; its end opens the leave-message dialog. */
	private static Dialog encourage(FriendPageActivity page) {
		// Capturing the earlier dialog lets the assertion below prove that a new one opened.
		Dialog before = ShadowDialog.getLatestDialog();
		page.mToEncourage.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != before && dialog.isShowing());
		return dialog;
	}

	/** Nickname and message of each row of a tab's list. */
	private static String rows(View tab, Class<?> type) {
		// The type check makes sure the view handed in is the tab's expected list view class.
		assertTrue(type.isInstance(tab));
		ListView list = (ListView) tab.findViewById(R.id.listview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds every row fresh, including rows that are not
			// on screen.
			View row = list.getAdapter().getView(i, null, list);
			sb.append(Views.text(row.findViewById(R.id.nick_name))).append(Views.text(row.findViewById(R.id.leave_msg)));
		}
		return sb.toString();
	}
}
