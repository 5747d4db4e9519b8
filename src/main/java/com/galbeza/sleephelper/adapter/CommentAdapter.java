/*
 * Binds comment rows from MusicComment items: the avatar loaded by ImageLoader with the widget
 * image options, the add time formatted by CommonUtils, the nickname and the comment text. Tapping
 * anywhere on a row opens the friend page of the user who wrote that comment.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.bean.MusicComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.CommonUtils;

import java.util.List;

public final class CommentAdapter extends BaseListAdapter {

	public CommentAdapter(Context context, List<MusicComment> items) {
		super(context, items, R.layout.listview_comment_item);
	}

	@Override
	public final void bindView(ViewHolder holder, int position, Object item) {
		MusicComment data = (MusicComment) item;
		
		ImageView user_avatar = (ImageView) holder.findView(R.id.user_avatar);
		TextView user_name = (TextView) holder.findView(R.id.user_name);
		TextView comment_content = (TextView) holder.findView(R.id.comment_content);
		TextView publish_time = (TextView) holder.findView(R.id.publish_time);

		ImageLoader.getInstance().displayImage(data.pic, user_avatar, CommonUtils.createWidgetImageOptions());
		publish_time.setText(CommonUtils.formatTimestamp(data.add_time));
		user_name.setText(data.nick_name);
		comment_content.setText(data.content);
		
		// A new listener on each bind, so a recycled row opens the page for the comment it
		// currently shows.
		holder.getRootView().setOnClickListener(new CommentUserClickListener(this, data));
	}
	
}
