/*
 * Shows the intro page of a sleep test before it starts. onCreate calls loadTopic, which reads the
 * test id from the intent, stores it, and requests the topic details with the activity as the
 * callback. onSuccess reveals the root view and fills in the title, image, question count and
 * note. onFailure shows an error with a retry listener. The start button opens SleepTestActivity
 * with the stored id, and that activity requests the same details again.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.TopicDetail;
import com.galbeza.sleephelper.bean.TopicDetailResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 睡眠测试开始页面
 */
public class StartTestActivity extends TitleBarActivity implements
		View.OnClickListener, ResponseCallback {

	@InjectView(R.id.root_view)
	public View mRootView;
	
	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;
	
	@InjectView(R.id.topic_title)
	public TextView mTopicTitle;

	@InjectView(R.id.topic_note)
	public TextView mTopicNote;

	@InjectView(R.id.topic_image)
	public ImageView mTopicImage;

	@InjectView(R.id.topic_test)
	public TextView mTopicTest;

	private int testId;

	private TopicDetail topicDetail;

	public static Intent newIntent(Context context, int testId) {
		Intent intent = new Intent();
		intent.setClass(context, StartTestActivity.class);
		intent.putExtra("test_id", testId);
		return intent;
	}

	final void loadTopic() {
		mProgressLayout.showProgress();
		User userInfo = AppContext.getInstance().getUser();
		// Stored in a field so the start button passes the same id that was loaded. A missing
		// extra gives 0.
		testId = getIntent().getIntExtra("test_id", 0);
		// Needs a logged-in user, because user_id is read from getUser() without a check.
		CommonUtils.requestTopicDetail(userInfo.user_id, testId, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.start_test:
			// Before loadTopic has run, testId would still be its default 0.
			startActivity(SleepTestActivity.newIntent(this, testId));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_test);
		getSupportTitleBar().showLeftView();
		findViewById(R.id.start_test).setOnClickListener(this);
		loadTopic();
	}

	@Override
	public void onFailure(String error, int code) {
		mProgressLayout.showError();
		mProgressLayout.setRetryListener(new StartTestClickListener(this));
	}

	@Override
	public void onSuccess(Object result, int code) {
		mProgressLayout.showContent();
		// The root view is made visible only here, after a successful load.
		mRootView.setVisibility(View.VISIBLE);
		TopicDetailResponse detailResponse = (TopicDetailResponse) result;
		topicDetail = detailResponse.data;
		getSupportTitleBar().setTitle(topicDetail.title);
		mTopicTitle.setText(topicDetail.title);
		ImageLoader.getInstance().displayImage(topicDetail.big_pic,
				mTopicImage, CommonUtils.createDefaultImageOptions());
		mTopicTest.setText(String.format(
				getString(R.string.test_num), topicDetail.tnum));
		mTopicNote.setText(topicDetail.note);
	}

}
