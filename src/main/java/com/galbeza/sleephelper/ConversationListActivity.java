/*
 * Shows the conversation list screen. It sets a back button and a fixed title on the title bar,
 * and the list itself comes from the inflated layout.
 */
package com.galbeza.sleephelper;

import android.os.Bundle;

import com.galbeza.sleephelper.base.TitleBarActivity;

/**
 * 融云：我的消息
 */
public class ConversationListActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportTitleBar().showBackButton().setTitle(R.string.conversation_list);
		setContentView(R.layout.activity_conversation_list);
	}

}
