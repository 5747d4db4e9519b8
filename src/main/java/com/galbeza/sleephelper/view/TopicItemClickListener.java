/*
 * Opens a test topic from the grid. A user who is not logged in gets only the unlogged dialog. A
 * logged-in user goes to the test start screen when is_hand is 1 and to the test result screen for
 * any other value, in both cases for the topic's test_id.
 */
package com.galbeza.sleephelper.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galbeza.sleephelper.StartTestActivity;
import com.galbeza.sleephelper.TestResultActivity;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.TestCategory;
import com.galbeza.sleephelper.tools.UnloginDialog;

final class TopicItemClickListener implements View.OnClickListener {
	private final TestCategory.TestTopic topic;
	private TestTopicView.GridItemAdapter gridItemAdapter;
	
	TopicItemClickListener(TestTopicView.GridItemAdapter adapter, TestCategory.TestTopic item) {
		gridItemAdapter = adapter;
		topic = item;
	}
	
	@Override
	public final void onClick(View view) {
		// Returning here means neither screen opens without a login.
		if (!AppContext.getInstance().isLoggedIn()) {
			UnloginDialog.showUnloginDialog(gridItemAdapter.owner.getContext());
			return;
		}
		
		if (topic.is_hand == 1) {
			Context context = gridItemAdapter.owner.getContext();
			Intent intent = StartTestActivity.newIntent(context, topic.test_id);
			context.startActivity(intent);
		} else {
			Context context = gridItemAdapter.owner.getContext();
			Intent intent = TestResultActivity.createIntent(context, topic.test_id);
			context.startActivity(intent);
		}
	}
	
}
