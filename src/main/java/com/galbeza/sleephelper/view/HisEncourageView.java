/*
 * Shows a supplied list of Friend.Guli encouragement records in a ListView on another user's page,
 * without fetching anything itself. The caller passes the records in through setEncourageList, and
 * loadData later binds them to an EncourageAdapter. Each row shows the sender's avatar, nickname
 * and message, and tapping the row runs a click listener built from that record.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.bean.Friend;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 查看他人主页的鼓励列表
 * 
 */
@SuppressLint("InflateParams")
public class HisEncourageView extends LazyPagerView {

	private EncourageAdapter adapter;

	private List<Friend.Guli> encourageList;

	@InjectView(R.id.listview)
	public ListView mListView;

	public HisEncourageView(Context context) {
		super(context);
	}

	public HisEncourageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.layout_divider_listview, null);
	}

	/**
	 * Must be called before loadData runs, because loadData reads only this field.
	 */
	public final void setEncourageList(List<Friend.Guli> encourageList) {
		this.encourageList = encourageList;
	}

	@Override
	public final void loadData() {
		// An empty list skips adapter creation and goes straight to showContent; otherwise pause
		// is called and the records are bound to a new adapter.
		if (app.util.CommonUtils.isEmptyList(encourageList))
			showContent();
		else {
			pause();
			adapter = new EncourageAdapter(getContext(), encourageList);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public final void onRelease() {

	}

	final class EncourageAdapter extends BaseListAdapter {

		final HisEncourageView owner = HisEncourageView.this;

		public EncourageAdapter(
				Context context, List<Friend.Guli> data) {
			super(context, data, R.layout.listview_encourage_item);
		}

		@Override
		public final void bindView(ViewHolder holder, int position, Object object) {
			// Each row object is cast to Friend.Guli, so the adapter data must hold only those
			// records.
			Friend.Guli record = (Friend.Guli) object;

			// The private-letter control in the shared item layout is always hidden in this list.
			holder.findView(R.id.private_letter).setVisibility(View.GONE);

			ImageView userAvatar = (ImageView) holder.findView(R.id.user_avatar);

			TextView nickName = (TextView) holder.findView(R.id.nick_name);
			TextView leaveMsg = (TextView) holder.findView(R.id.leave_msg);

			ImageLoader.getInstance().displayImage(record.pic, userAvatar,
					app.util.CommonUtils.createWidgetImageOptions());
			nickName.setText(record.nickname);
			leaveMsg.setText(record.content);

			// The whole row is clickable, and its listener gets this adapter and the row's record.
			holder.getRootView().setOnClickListener(
					new HisEncourageUserClickListener(this,
							record));
		}
	}
}
