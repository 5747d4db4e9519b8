/*
 * One page of the sleep test pager. It shows a topic's title and its options as a column of
 * buttons and marks the answer already stored. A tap records the option's op_id and points on the
 * topic, clears and locks all buttons, and selects the tapped one. After 300 ms an
 * OptionAdvanceRunnable moves the activity on and unlocks the buttons. setActivity has to be
 * called before any option is tapped, because that runnable reaches the activity through this
 * view.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.SleepTestActivity;
import com.galbeza.sleephelper.bean.TopicDetail;
import com.galbeza.sleephelper.lazypager.LazyPagerView;

@SuppressLint("InflateParams")
public class SleepTestView extends LazyPagerView {
	private TopicDetail.Topic topic;
	private LayoutInflater inflater;
	private int pageIndex;
	SleepTestActivity activity;
	
	public SleepTestView(Context context, int totalPage) {
		super(context);
		inflater = getInflater();
		// Relies on mTotalPage already being bound by the time super(context) returns.
		mTotalPage.setText(String.valueOf(totalPage));
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.viewpager_sleep_test_item, null);
	}
	
	public final void setActivity(SleepTestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void loadData() {
	}
	
	@Override
	public final void onRelease() {
	}
	
	@InjectView(R.id.options_layout)
	public LinearLayout mOptionsLayout;
	@InjectView(R.id.tv_total_page)
	public TextView mTotalPage;
	@InjectView(R.id.tv_current_page)
	public TextView mCurrentPage;
	@InjectView(R.id.topic_title)
	public TextView mTopicTitle;
	
	public final void showTopic(final TopicDetail.Topic topic, final int index) {
		pageIndex = index;
		// The page number is shown one-based, so index 0 shows 1, and it is set even when the
		// topic has nothing to show.
		mCurrentPage.setText(String.valueOf(index + 1));
		if (topic == null || app.util.CommonUtils.isEmptyList(topic.options)) {
			return;
		}
		
		pause();
		this.topic = topic;
		mTopicTitle.setText(String.format(getContext().getString(R.string.topic_num), pageIndex + 1, this.topic.title));
		mOptionsLayout.removeAllViews();
		// Each entry of the options array is the format for one option position, so the array
		// needs at least as many entries as the topic has options.
		final String[] array = getContext().getResources().getStringArray(R.array.options);
		final int size = this.topic.options.size();
		for (int i = 0; i < size; i++) {
			final Button button = (Button) inflater.inflate(R.layout.layout_topic_answer_radio, null);
			button.setId(i);
			button.setText(String.format(array[i], this.topic.options.get(i).title));
			button.setOnClickListener(new OptionClickListener(i));
			mOptionsLayout.addView(button, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			// When a topic is shown again, this selects its earlier answer by matching op_id.
			if (this.topic.op_id == this.topic.options.get(i).op_id) {
				button.setSelected(true);
			}
		}
	}
	
	final class OptionClickListener implements View.OnClickListener {
		SleepTestView owner = SleepTestView.this;
		private int optionIndex;
		
		public OptionClickListener(int position) {
			optionIndex = position;
		}
		
		@Override
		public final void onClick(View view) {
			int i = 0;
			for (int count = mOptionsLayout.getChildCount(); i < count; i++) {
				mOptionsLayout.getChildAt(i).setSelected(false);
				mOptionsLayout.getChildAt(i).setClickable(false);
			}
			// The answer is stored on the topic object itself, so showing the same topic again
			// reselects it through the op_id check in showTopic.
			topic.op_id = topic.options.get(optionIndex).op_id;
			topic.point = topic.options.get(optionIndex).points;
			mOptionsLayout.getChildAt(optionIndex).setSelected(true);
			// The buttons stay unclickable during the 300 ms delay, which blocks a second answer
			// before the page advances.
			new Handler().postDelayed(new OptionAdvanceRunnable(this), 300);
		}
	}
}
