/*
 * Builds the row from two parts: avatarRow, weighted to take the width left beside the footer, and
 * a footer TextView showing the more string. setUsers refills avatarRow with one clickable
 * RoundImageView per user, whose picture ImageLoader loads. Each click goes through the row's own
 * click listener classes to the PraiseListener set on this view.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A row with the avatars of the users who praised a song and a "more" footer at its end. Avatars
 * that do not fit are cut off; the footer always stays visible.
 */
public class PraiseListView extends LinearLayout {
	/**
	 * Told when an avatar or the footer is clicked.
	 */
	public interface PraiseListener {
		void openPraiseList();

		void praiseUser(User user);
	}

	private static final float AVATAR_SIZE_DP = 32f;
	private static final float AVATAR_MARGIN_DP = 4f;

	/**
	 * Read at click time by the click listeners of the avatars and the footer.
	 */
	PraiseListener listener;

	private final LinearLayout avatarRow;

	public PraiseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		avatarRow = new LinearLayout(context);
		avatarRow.setOrientation(HORIZONTAL);
		avatarRow.setGravity(Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 makes the row take only the space the footer leaves, so extra
		// avatars are clipped instead of pushing the footer out.
		addView(avatarRow, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		TextView footer = new TextView(context);
		footer.setText(R.string.more);
		footer.setGravity(Gravity.CENTER);
		// Built once here; setUsers never replaces the footer or its listener.
		footer.setOnClickListener(new PraiseFooterClickListener(this));
		addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setListener(PraiseListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the avatars with one round avatar per user, in list order.
	 */
	public void setUsers(List<User> users) {
		// Clearing first means each call replaces the avatars; null or an empty list leaves the
		// row empty.
		avatarRow.removeAllViews();
		if (users == null) {
			return;
		}
		Context context = getContext();
		// Sizes are converted once per call and shared by all avatars: each takes 32 dp plus a 4
		// dp right margin.
		int size = CommonUtils.dpToPx(context, AVATAR_SIZE_DP);
		int margin = CommonUtils.dpToPx(context, AVATAR_MARGIN_DP);
		for (int i = 0, n = users.size(); i < n; i++) {
			User user = users.get(i);
			RoundImageView avatar = new RoundImageView(context, null);
			avatar.setScaleType(RoundImageView.ScaleType.CENTER_CROP);
			// Each avatar's listener is given the user that avatar shows.
			avatar.setOnClickListener(new PraiseItemClickListener(this, user));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = margin;
			avatarRow.addView(avatar, params);
			// The picture comes from user.pic and is loaded by ImageLoader into the avatar after
			// it has been added.
			ImageLoader.getInstance().displayImage(user.pic, avatar,
					CommonUtils.createWidgetImageOptions());
		}
	}
}
