/*
 * Lists one category's albums page by page: the first request asks the category endpoint for page
 * 1 of the id from the intent, and later pages are requested when the adapter calls onComplete
 * through the Listener interface. Each page's items are appended to one growing list, which
 * toRecomItems regroups into rows for the same adapter. sortedData keeps the latest page and
 * count, which decide whether another page is fetched. A loading footer is added only when page 1
 * reports more than one page and is hidden when the last page arrives.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.RecomListAdapter;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.MusicSorted;
import com.galbeza.sleephelper.bean.MusicSortedResponse;
import com.galbeza.sleephelper.bean.RecomItem;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.callback.Listener;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.ui.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑列表，分页加载
 */
@SuppressLint("InflateParams")
public class AlbumMoreActivity extends TitleBarActivity implements Listener,
		ResponseCallback {

	/**
	 * Groups the flat music list into adapter rows, one RecomItem per chunk from
	 * CommonUtils.splitIntoGroupsOfThree. Always returns a new list, which is empty when the
	 * music list is null or empty.
	 */
	private static List<RecomItem> toRecomItems(List<RecomMusic> musics) {
		List<RecomItem> items = new ArrayList<RecomItem>();

		if (!CommonUtils.isEmptyList(musics)) {
			List<List<RecomMusic>> chunks = CommonUtils.splitIntoGroupsOfThree(musics);
			for (int i = 0, size = chunks.size(); i < size; i++) {
				RecomItem recomItem = new RecomItem();
				recomItem.list = chunks.get(i);
				items.add(recomItem);
			}
		}

		return items;
	}

	/**
	 * The id goes as the "cat_id" extra and the title as "cat_title", which becomes the title bar
	 * text.
	 */
	public static Intent createIntent(Context context, int catId, String title) {
		Intent intent = new Intent();
		intent.setClass(context, AlbumMoreActivity.class);
		intent.putExtra("cat_id", catId);
		intent.putExtra("cat_title", title);
		return intent;
	}

	@InjectView(R.id.listview)
	public ListView mListView;

	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;

	/**
	 * Latest response data, null until the first success; onComplete reads its page and count.
	 */
	private MusicSorted sortedData;

	private RecomListAdapter adapter;

	/**
	 * Items of every page loaded so far: the page 1 list object itself, with later pages appended
	 * to it.
	 */
	private List<RecomMusic> musicList;

	/**
	 * loadingView is the footer added to the list; footerView is a child inside it that is hidden
	 * after the last page.
	 */
	private View loadingView;
	private View footerView;

	/**
	 * The first page sends the category id under "id" and page "1".
	 */
	final void loadFirstPage() {
		mProgressLayout.showLoading();

		int catId = getIntent().getIntExtra("cat_id", 0);
		getContext();

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(catId));
		params.put("page", String.valueOf(1));
		ApiRequest.request("http://www.sleepserver.example/app/category.php", params,
				MusicSortedResponse.class, this);
	}

	@Override
	public final void onComplete() {
		// Example: page 2 with count 3 gives nextPage 3, which is requested; page 3 with count 3
		// gives 4, so nothing more is loaded.
		int nextPage = sortedData.page + 1;
		if (nextPage <= sortedData.count) {
			getContext();
			CommonUtils.requestMusicSorted("http://www.sleepserver.example/app/category.php?ac=sqnb", nextPage, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_more);

		Intent intent = getIntent();
		String catTitle = intent.getStringExtra("cat_title");

		getSupportTitleBar().showBackButton().setTitle(catTitle);

		// Inflated without a parent, which the class-level lint suppression covers; it is attached
		// as a footer only in onSuccess.
		loadingView = getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        footerView = loadingView.findViewById(R.id.footer_view);
		loadFirstPage();
	}

	@Override
	public void onFailure(String msg, int code) {
		// adapter is null until page 1 succeeds, so a failed first load shows the retry screen
		// while a failed later page only shows a toast.
		if (adapter == null) {
			mProgressLayout.showError();
			mProgressLayout.setOnRetryListener(new AlbumMoreClickListener(this));
		} else {
			super.showToast(msg);
		}
	}

	@Override
	public void onSuccess(Object result, int code) {
		mProgressLayout.showContent();

		MusicSortedResponse response = (MusicSortedResponse) result;
		sortedData = response.data;
		// An empty page leaves the list unchanged, though sortedData is still replaced.
		if (!CommonUtils.isEmptyList(sortedData.list)) {
			if (sortedData.page == 1) {
				// Adds the footer at most once, and only when there is more than one page.
				if (mListView.getFooterViewsCount() == 0) {
					if (sortedData.count > 1) {
						mListView.addFooterView(loadingView);
					}
				}

				musicList = sortedData.list;
				List<RecomItem> dataSource = toRecomItems(this.musicList);
				adapter = new RecomListAdapter(getContext(), dataSource);
				adapter.setListView(mListView);
				adapter.setLoadMoreListener(this);
				mListView.setAdapter(adapter);
			} else {
				// On the last page the inner view is hidden, not removed, so the footer entry
				// stays in the list.
				if(sortedData.page== sortedData.count){
					footerView.setVisibility(View.GONE);
				}
				List<RecomMusic> newMusics = sortedData.list;
				// Appends the new page to the shared list, then rebuilds all rows from the whole
				// list rather than only from the new items.
				musicList.addAll(newMusics);
				List<RecomItem> dataSource = toRecomItems(musicList);
				adapter.setItems(dataSource);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
