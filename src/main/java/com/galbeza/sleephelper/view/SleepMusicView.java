/*
 * Shows sleep music grouped by category from one request to the category endpoint. onSuccess turns
 * each category into a type-0 title row carrying its cat_id. That row is followed by type-1 rows,
 * each holding one group of the category's songs. The flat list then goes to a new
 * SleepMusicAdapter.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.SleepMusicAdapter;
import com.galbeza.sleephelper.bean.RecomItem;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.bean.SleepMusicResponse;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.skin.SkinContextWrapper;
import com.galbeza.sleephelper.ui.YListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 睡眠音乐
 * 
 */
@SuppressLint("InflateParams")
public class SleepMusicView extends LazyPagerView implements ResponseCallback {

	private SleepMusicAdapter adapter;

	@InjectView(R.id.listview)
	public YListView mListView;

	public SleepMusicView(Context context) {
		super(context);
	}

	@Override
	public final View createView(LayoutInflater inflater) {

		return inflater.inflate(R.layout.layout_recommend_listview, null);
	}

	@Override
	public final void loadData() {
		ApiRequest.request("http://www.app-server.example/app/category.php?ac=smyy", null,
				SleepMusicResponse.class, this);
	}

	@Override
	public final void onRelease() {
		// Skin colours come from the SkinContextWrapper resources. Existing rows redraw on notify.
		Resources res = new SkinContextWrapper(
				getContext()).getResources();
		int textColor = res.getColor(R.color.progress_textview_color);
		setProgressTextColor(textColor);

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String msg, int id) {
		// Every failure shows the error state, whether or not a list was shown before.
		showError();
	}

	@Override
	public void onSuccess(Object object, int id) {
		pause();

		SleepMusicResponse response = (SleepMusicResponse) object;

		// An empty response shows the content state and sets no adapter.
		if (app.util.CommonUtils.isEmptyList(response.data)) {
			showContent();

			return;
		}

		// Example: two categories whose songs split into 2 and 1 groups give 5 items: title, 2
		// rows, title, 1 row.
		List<RecomItem> recomItems = new ArrayList<RecomItem>();

		int size = response.data.size();
		for (int i = 0; i < size; i++) {
			RecomMusic musicTitle = response.data.get(i);
			// 推荐音乐标题
			RecomItem recomItem = new RecomItem();
			recomItem.title = musicTitle.title;
			// Only the title row carries cat_id; the music rows built below do not.
			recomItem.cat_id = musicTitle.cat_id;
			recomItem.type = 0;

			recomItems.add(recomItem);

			// 推荐音乐列表
			List<RecomMusic> recomMusics = musicTitle.list;

			List<List<RecomMusic>> musicLists = app.util.CommonUtils.splitIntoGroupsOfThree(recomMusics);

			for (int j = 0, rowCount = musicLists.size(); j < rowCount; j++) {
				RecomItem musicRow = new RecomItem();
				musicRow.list = musicLists.get(j);
				musicRow.type = 1;
				
				recomItems.add(musicRow);
			}
		}

		// A new adapter replaces any earlier one on each successful load.
		adapter = new SleepMusicAdapter(getContext(),
				recomItems);

		mListView.setAdapter(adapter);
	}
}
