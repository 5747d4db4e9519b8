/*
 * Opens a chat conversation described by the launch intent's data URI. The URI's title query
 * parameter becomes the title bar text, and the whole URI is passed to the ConversationFragment
 * declared in the layout. The fragment lookup works only after setContentView has inflated that
 * layout, and the soft keyboard starts hidden.
 */
package com.galbeza.sleephelper;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.galbeza.sleephelper.base.TitleBarActivity;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 融云：聊天会话
 */
public class ConversationActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_conversation);
		getSupportTitleBar().showBackButton();
		String title = getIntent().getData().getQueryParameter("title");
		getSupportTitleBar().setTitle(title);
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
		Uri uri = getIntent().getData();
		fragment.setUri(uri);
	}

}
