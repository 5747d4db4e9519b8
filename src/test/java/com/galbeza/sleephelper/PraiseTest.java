/*
 * Logs in on the stub backend, opens the praise list for song 1 and waits for the list's adapter
 * to arrive from the server. It then checks the nicknames of the two rows. Clicking the second row
 * must start the friend page for user 3. That row's private-letter button must start an intent
 * that resolves to the conversation screen, and that screen's title shows the user's nickname.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galbeza.sleephelper.testing.StubBackend;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Who praised a song: the list from the server, and its rows' ways to the user's page and a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseTest {

	@Rule
	public final StubBackend backend = new StubBackend();

	@Test
	public void praiseListShowsTheServersUsersAndOpensTheirPageAndChat() throws Exception {
		StubBackend.logIn("13800000001", "123456");
		final MusicPraiseActivity activity = Robolectric.buildActivity(MusicPraiseActivity.class,
				MusicPraiseActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
		// The list fills from a network answer, so the test polls until the adapter is set instead
		// of reading it right after setup.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.mListView.getAdapter() != null;
			}
		});
		ListAdapter adapter = activity.mListView.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("晚安", nickName(adapter.getView(0, null, activity.mListView)));
		View row = adapter.getView(1, null, activity.mListView);
		assertEquals("月光", nickName(row));

		row.performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendPageActivity.class.getName(), page.getComponent().getClassName());
		// The default 0 differs from the expected 3, so a missing extra fails this check.
		assertEquals(3, page.getIntExtra("user_id", 0));

		row.findViewById(R.id.private_letter).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		// The chat intent is matched by resolving it through the package manager, so the check
		// holds whether or not the intent names its class directly.
		assertEquals(ConversationActivity.class.getName(),
				activity.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat)
				.setup().get();
		assertEquals("月光", conversation.getSupportTitleBar().getTitleView().getText().toString());
	}

	private static String nickName(View row) {
		return ((TextView) row.findViewById(R.id.nick_name)).getText().toString();
	}
}
