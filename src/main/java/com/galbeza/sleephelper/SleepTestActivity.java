/*
 * Runs a sleep test one question at a time. onCreate calls loadTest, which requests the topic
 * details with the activity as the callback. onSuccess stores topicDetail and shows question 0.
 * The current index lives in mTopicContent's tag, which showTopic writes and the previous, next
 * and submit handlers read. On the last question the next button becomes a submit button that
 * serialises each topic's op_id, point and qu_id to JSON with Gson, opens TestResultActivity and
 * finishes. Back and the title bar's left view ask for confirmation once data has loaded.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.google.gson.Gson;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.TopicDetail;
import com.galbeza.sleephelper.bean.TopicDetailResponse;
import com.galbeza.sleephelper.bean.TopicResult;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.galbeza.sleephelper.view.SleepTestView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠测试
 */
public class SleepTestActivity extends TitleBarActivity implements
		View.OnClickListener, ResponseCallback {
	
	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;

	@InjectView(R.id.topic_test)
	public TextView mTopicTest;

	@InjectView(R.id.topic_title)
	public TextView mTopicTitle;

	@InjectView(R.id.topic_next)
	public TextView mTopicNext;

	@InjectView(R.id.topic_prev)
	public TextView mTopicPrev;

	@InjectView(R.id.topic_image)
	public ImageView mTopicImage;

	@InjectView(R.id.topic_content)
	public LinearLayout mTopicContent;

	private TopicDetail topicDetail;

	private SleepTestView testView;

	public static Intent newIntent(Context context, int testId) {
		Intent intent = new Intent();
		intent.setClass(context, SleepTestActivity.class);
		intent.putExtra("test_id", testId);
		return intent;
	}

	/**
	 * 显示题目及选项内容
	 */
	private void showTopic(int position) {
		// One SleepTestView is created, sized to the list, and reused for every question after
		// that.
		if (testView == null) {
			int size = topicDetail.list.size();
			testView = new SleepTestView(this, size);
			testView.setActivity(this);
		}
		testView.showTopic(topicDetail.list.get(position), position);
		mTopicContent.removeAllViews();
		mTopicContent.addView(testView);
		// The tag is the only record of the current index. It is set only once a topic has been
		// shown, and the Integer casts in moveToNextTopic and onClick depend on it.
		mTopicContent.setTag(position);
		if (position == 0) {
			mTopicPrev.setVisibility(View.GONE);
		} else {
			mTopicPrev.setVisibility(View.VISIBLE);
		}
		// Hides next while more questions remain. On the last question visibility is left
		// unchanged, so a submit button shown earlier stays visible.
		if (position + 1 < topicDetail.list.size()) {
			mTopicNext.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载睡眠测试题目
	 */
	final void loadTest() {
		mProgressLayout.showProgress();
		// A missing extra falls back to test id 0.
		int testId = getIntent().getIntExtra("test_id", 0);
		// Reads user_id from the current user, so this screen needs a logged-in user.
		CommonUtils.requestTopicDetail(AppContext.getInstance().getUser().user_id, testId, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep_test);
		getSupportTitleBar().showLeftView();
		mTopicPrev.setVisibility(View.GONE);
		mTopicNext.setVisibility(View.GONE);
		mTopicNext.setOnClickListener(this);
		mTopicPrev.setOnClickListener(this);
		loadTest();
	}

	private void showExitDialog() {
		// With no data loaded there is nothing to lose, so the activity closes at once. Otherwise
		// a confirm dialog is shown first.
		if (topicDetail == null) {
			finish();
		} else {
			GlobalDialog dialog = new GlobalDialog(SleepTestActivity.this);
			dialog.setMessage(R.string.test_unfinished);
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.setPositiveButton(R.string.confirm,
					new DialogFinishListener(this));
			dialog.show();
		}
	}

	/**
	 * 移动到下一题；已是最后一题时显示提交按钮
	 * 
	 * @return 是否移动到了下一题，false 表示已是最后一题
	 */
	public final boolean moveToNextTopic() {
		boolean hasMoved = false;
		int position = (Integer) mTopicContent.getTag();
		// For a list of 3 at position 1, 2 < 3, so question 2 is shown. At position 2, 3 < 3
		// fails, so the button is turned into submit.
		if (position + 1 < topicDetail.list.size()) {
			position = position + 1;
			showTopic(position);
			hasMoved = true;
		} else {
			mTopicNext.setVisibility(View.VISIBLE);
			mTopicNext.setText(R.string.submit);
		}
		return hasMoved;
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_prev:
			int prevPosition = (Integer) mTopicContent.getTag();
			// Already on the first question, the tap does nothing.
			if (prevPosition > 0) {
				prevPosition = prevPosition - 1;
				showTopic(prevPosition);
			}
			break;
		case R.id.topic_next:
			// A false return means this tap came from the last question, so the answers are
			// submitted.
			if (!moveToNextTopic()) {
				List<TopicResult> resultList = new ArrayList<>();
				int size = topicDetail.list.size();
				// Every topic goes into the result list in list order, whether or not it has been
				// visited.
				for (int i = 0; i < size; i++) {
					TopicDetail.Topic topic = topicDetail.list.get(i);
					TopicResult result = new TopicResult();
					result.op_id = topic.op_id;
					result.points = topic.point;
					result.qu_id = topic.qu_id;
					resultList.add(result);
				}
				Gson gson = new Gson();
				String points = gson.toJson(resultList);
				Context context = getContext();
				context.startActivity(TestResultActivity
						.createIntentWithPoints(context,
								topicDetail.test_id, points));
				// Finishing removes the test from the back stack, so back from the result screen
				// does not reopen it.
				finish();
			}
			break;
		case R.id.left_view:
			showExitDialog();
			break;
		}
	}

	@Override
	public void onFailure(String error, int code) {
		mProgressLayout.showError();
		// The retry listener is set again on every failure.
		mProgressLayout.setRetryListener(new SleepTestClickListener(this));
	}

	@Override
	public void onSuccess(Object result, int code) {
		mProgressLayout.showContent();
		TopicDetailResponse detailResponse = (TopicDetailResponse) result;
		topicDetail = detailResponse.data;
		getSupportTitleBar().setTitle(topicDetail.title);
		mTopicTitle.setText(topicDetail.title);
		ImageLoader.getInstance().displayImage(topicDetail.big_pic,
				mTopicImage, CommonUtils.createDefaultImageOptions());
		mTopicTest.setText(String.format(
				getString(R.string.test_num), topicDetail.tnum));
		// An empty or missing list shows no question, so the tag is never set.
		if (!CommonUtils.isEmptyList(topicDetail.list)) {
			showTopic(0);
		}
	}

}
