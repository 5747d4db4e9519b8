/*
 * Builds the recommendation home list from one request to the index endpoint. createView binds the
 * list and adds a banner header with a looping pager and a page indicator, and loadData sends the
 * request. onSuccess flattens the response's cj, bd and fx sections into one RecomItem list for
 * RecommendAdapter and fills the banner from ads. Type 0 is a section title, type 1 a row holding
 * a group of songs, and type 2 a row holding one song.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.BannerPagerAdapter;
import com.galbeza.sleephelper.adapter.RecommendAdapter;
import com.galbeza.sleephelper.bean.RecomItem;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.bean.RecomResponse;
import com.galbeza.sleephelper.indicator.CirclePageIndicator;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.looppager.LoopViewPager;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.skin.SkinContextWrapper;
import com.galbeza.sleephelper.ui.YListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 推荐列表
 * 
 */
@SuppressLint("InflateParams")
public class RecommendView extends LazyPagerView implements ResponseCallback {

	private RecommendAdapter adapter;

	private LoopViewPager viewPager;
	private CirclePageIndicator indicator;

	@InjectView(R.id.listview)
	public YListView mListView;

	public RecommendView(Context context) {
		super(context);
	}

	@Override
	public final View createView(LayoutInflater inflater) {

		View recommendView = inflater.inflate(R.layout.layout_recommend_listview, null);

		// Fields must be injected here, before addHeaderView below uses mListView.
		ButterKnife.inject(this, recommendView);

		// 头部(广告区)
		View header = inflater.inflate(
				R.layout.listview_recommend_header, null);

		// 头部广告区
		viewPager = (LoopViewPager) header.findViewById(R.id.viewpager);
		indicator = (CirclePageIndicator) header.findViewById(R.id.indicator);

		// The header is added before any adapter is set, because older ListView versions reject
		// addHeaderView after setAdapter.
		mListView.addHeaderView(header);

		return recommendView;
	}

	@Override
	public final void loadData() {
		ApiRequest.request("http://www.app-server.example/app/index.php", null, RecomResponse.class, this);
	}

	@Override
	public final void onRelease() {
		Resources res = new SkinContextWrapper(getContext()).getResources();
		int textColor = res.getColor(R.color.progress_textview_color);
		setProgressTextColor(textColor);

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String msg, int id) {
		// Any failure shows the error state, even if an earlier load filled the list.
		showError();
	}

	@Override
	public void onSuccess(Object object, int id) {
		pause();

		RecomResponse recomResponse = (RecomResponse) object;

		// Sections are added in the fixed order cj, bd, fx, and an empty section adds neither its
		// title nor its rows. For example, an empty cj with 2 bd and 3 fx songs gives 7 items:
		// title, 2 rows, title, 3 rows.
		List<RecomItem> recomItems = new ArrayList<RecomItem>();

		// 最新推荐榜
		if (!app.util.CommonUtils.isEmptyList(recomResponse.data.cj)) {

			RecomItem title = new RecomItem();
			title.title = getContext().getString(R.string.newest_recommend);
			title.type = 0;
			recomItems.add(title);

			// Each group from the split becomes one type-1 row, so 3 groups give 4 items including
			// the title.
			List<List<RecomMusic>> musicLists = app.util.CommonUtils.splitIntoGroupsOfThree(recomResponse.data.cj);

			int size = musicLists.size();
			for (int i = 0; i < size; i++) {
				RecomItem recomItem = new RecomItem();
				recomItem.list = musicLists.get(i);
				recomItem.type = 1;

				recomItems.add(recomItem);
			}
		}

		// 个性推荐
		if (!app.util.CommonUtils.isEmptyList(recomResponse.data.bd)) {
			RecomItem title = new RecomItem();
			title.title = getContext().getString(R.string.individuation);
			title.type = 0;
			recomItems.add(title);

			int size = recomResponse.data.bd.size();
			for (int i = 0; i < size; i++) {
				RecomItem recomItem = new RecomItem();
				recomItem.recomMusic = recomResponse.data.bd.get(i);
				recomItem.type = 2;

				recomItems.add(recomItem);
			}
		}

		// 最新音乐
		if (!app.util.CommonUtils.isEmptyList(recomResponse.data.fx)) {
			RecomItem title = new RecomItem();
			title.title = getContext().getString(
					R.string.newest_music);
			title.type = 0;
			recomItems.add(title);

			int size = recomResponse.data.fx.size();
			for (int i = 0; i < size; i++) {
				RecomItem recomItem = new RecomItem();
				recomItem.recomMusic = recomResponse.data.fx.get(i);
				recomItem.type = 2;

				recomItems.add(recomItem);
			}
		}

		// 广告区
		if (!app.util.CommonUtils.isEmptyList(recomResponse.data.ads)) {
			// The indicator is attached only after the pager has its adapter, and looping starts
			// last; with no ads the banner is left untouched.
			BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(getContext(),
					recomResponse.data.ads);
			viewPager.setAdapter(pagerAdapter);

			indicator.setViewPager(viewPager);

			viewPager.startLoop();
		}

		// Each success builds a new adapter, so a repeated load replaces the list instead of
		// adding to it.
		adapter = new RecommendAdapter(getContext(), recomItems);

		mListView.setAdapter(adapter);
	}
}
