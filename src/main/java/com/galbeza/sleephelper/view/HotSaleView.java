/*
 * Shows a paged list of best-selling music from the category endpoint and appends more pages as
 * the user scrolls. loadData requests page 1. For page 1, onSuccess builds the HotSaleAdapter,
 * registers this view as its load-more listener and may add a loading footer. Each later
 * onComplete asks for the next page until the server's page count is reached. musicSorted holds
 * the latest response, and recomMusics is the list handed to the adapter.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.HotSaleAdapter;
import com.galbeza.sleephelper.bean.MusicSorted;
import com.galbeza.sleephelper.bean.MusicSortedResponse;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.callback.Listener;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.skin.SkinContextWrapper;

import java.util.List;

/**
 * 
 * 热销音乐
 * 
 */
@SuppressLint("InflateParams")
public class HotSaleView extends LazyPagerView implements Listener,
		ResponseCallback {

	private MusicSorted musicSorted;

	private View loadingView;
	private View footerLayout;

	private List<RecomMusic> recomMusics;
	private HotSaleAdapter adapter;
	
	@InjectView(R.id.listview)
	public ListView mListView;

	public HotSaleView(Context context) {
		super(context);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		/** 底部'加载更多'布局 */
		loadingView = inflater.inflate(R.layout.listview_loading_more, null);
		footerLayout = loadingView.findViewById(R.id.footer_view);

		return inflater.inflate(R.layout.layout_hotsale_listview, null);
	}

	@Override
	public final void onComplete() {
		// Requests only the page after the last one received. With count 3 and page 2 loaded, page
		// 3 is requested; once page 3 is in, 4 exceeds 3 and nothing is sent.
		int page = musicSorted.page + 1;
		if (page <= musicSorted.count)
			app.util.CommonUtils.requestMusicSorted("http://www.app-server.example/app/category.php?ac=dscm", page, this);
	}
	
	@Override
	public final void loadData() {
		app.util.CommonUtils.requestMusicSorted("http://www.app-server.example/app/category.php?ac=dscm", 1, this);
	}

	@Override
	public final void onRelease() {
		// Skin colours come from the SkinContextWrapper resources. notifyDataSetChanged lets
		// existing rows redraw with them.
		Resources res = new SkinContextWrapper(getContext()).getResources();
		int bgColor = res.getColor(R.color.listview_loading_more_bg);
		mListView.setBackgroundColor(bgColor);

		Drawable divider = res.getDrawable(R.drawable.shape_listview_divider);
		mListView.setDivider(divider);
		mListView.setDividerHeight(1);
		
		int textColor = res.getColor(R.color.progress_textview_color);
		setProgressTextColor(textColor);
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onFailure(String msg, int id) {
		// A failure before any adapter exists shows the error state; a failure while loading more
		// keeps the list and only shows the message.
		if (adapter == null)
			showError();
		else
			com.renrelor.a.a.ToastUtils.show(getContext(), msg);
	}

	@Override
	public void onSuccess(Object object, int id) {
		pause();

		MusicSortedResponse response = (MusicSortedResponse) object;

		musicSorted = response.data;

		if (app.util.CommonUtils.isEmptyList(musicSorted.list))
			return;

		// Later pages are appended to the list already given to the adapter. When a page is the
		// last one, for example page 3 of 3, the footer is hidden.
		if (musicSorted.page != 1) {
			if (musicSorted.page == musicSorted.count)
				footerLayout.setVisibility(View.GONE);

			// 上拉加载更多的响应
			List<RecomMusic> musicList = musicSorted.list;
			for (int i = 0; i < musicList.size(); i++)
				recomMusics.add(musicList.get(i));

			adapter.notifyDataSetChanged();

			return;
		}

		// The footer is added at most once, and only when a second page exists; with count 1 the
		// list has no footer.
		if (mListView.getFooterViewsCount() == 0 && musicSorted.count > 1)
			mListView.addFooterView(loadingView);

		// This list object is the one later pages append to before calling notifyDataSetChanged.
		recomMusics = musicSorted.list;
		adapter = new HotSaleAdapter(getContext(), recomMusics);
		adapter.setListView(mListView);
		adapter.setLoadMoreListener(this);

		mListView.setAdapter(adapter);
	}
}
