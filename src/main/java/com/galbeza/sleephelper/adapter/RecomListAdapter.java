/*
 * Shows rows of up to three recommended music tiles and defers image loading until scrolling
 * stops. bindView fills tiles with a placeholder image and loads real images only while loadImages
 * is true. Any scroll state change clears that flag; on reaching idle, the visible rows are
 * rebound with images, and if the last data row is visible the load-more listener's onComplete is
 * called. notifyDataSetChanged sets the flag again. setListView must be called, since it both sets
 * listView and registers the scroll callbacks.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.bean.RecomItem;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.callback.Listener;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.CommonUtils;

import java.util.List;

public final class RecomListAdapter extends BaseListAdapter implements AbsListView.OnScrollListener {

	private ListView listView;
	/**
	 * True from construction or notifyDataSetChanged until the next scroll state change.
	 */
	private boolean loadImages = true;
	/**
	 * Saved by onScroll so the idle pass in onScrollStateChanged knows which child views to
	 * rebind.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int lastVisiblePosition;

	private Listener loadMoreListener;

	public RecomListAdapter(Context context, 
			List<RecomItem> items) {
		super(context, items,
				R.layout.listview_scene_item);
	}

	private void bindMusicView(View container, RecomMusic music,
			boolean loadImages) {
		container.setVisibility(View.VISIBLE);

		ImageView musicImage = (ImageView) container
				.findViewById(R.id.music_image);
		TextView musicTitle = (TextView) container
				.findViewById(R.id.music_title);
		TextView musicNum = (TextView) container.findViewById(R.id.music_num);

		musicTitle.setText(music.title);
		musicNum.setText(String.valueOf(music.num));

		if (loadImages) {
			ImageLoader.getInstance().displayImage(music.pic, musicImage, CommonUtils.createRoundedImageOptions());
		} else {
			musicImage.setImageResource(R.drawable.img_default_empty);
		}
		container.setOnClickListener(new RecomMusicClickListener(this, music));
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(this);
	}
	
	@Override
	public final void bindView(ViewHolder holder, int position, Object item) {
		RecomItem data = (RecomItem) item;
		View[] musicViews = new View[] {
				holder.findView(R.id.recommend_one),
				holder.findView(R.id.recommend_two),
				holder.findView(R.id.recommend_three)
		};
		
		int size = data.list.size();
		
		// All three tiles are hidden first so a recycled row does not keep tiles from its previous
		// item, and INVISIBLE keeps their space. With 2 songs the third stays hidden; with 5, only
		// the first 3 show.
		for (int i = 0; i < musicViews.length; i++) {
			musicViews[i].setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < musicViews.length && i < size; i++) {
			bindMusicView(musicViews[i], data.list.get(i), false);
		}
		
		if (loadImages) {
			for (int i = 0; i < musicViews.length && i < size; i++) {
				ImageView musicImage = (ImageView) musicViews[i]
						.findViewById(R.id.music_image);
				ImageLoader.getInstance().displayImage(data.list.get(i).pic, musicImage,
						CommonUtils.createRoundedImageOptions());
			}
		}
	}
	
	public final void setLoadMoreListener(Listener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public final void notifyDataSetChanged() {
		loadImages = true;
		super.notifyDataSetChanged();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		// For example, first 4, 5 visible and no headers or footers gives 8, the last visible data
		// row.
		this.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Cleared on every state change, idle included, so rows bound afterwards use placeholders
		// until notifyDataSetChanged.
		loadImages = false;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int headerViewsCount = listView.getHeaderViewsCount();
			for (int i = 0; i < visibleItemCount; i++) {
				// Child i maps to data row firstVisibleItem + i minus headers. For example, with 1
				// header and first 0, child 0 gives -1 and is skipped; positions at or past
				// getCount(), such as footers, are skipped too.
				int position = firstVisibleItem + i - headerViewsCount;

				if (position >= 0 && position < getCount()) {
					View container = listView.getChildAt(i);

					if (container != null) {

						View[] recommends = new View[] {
								container.findViewById(R.id.recommend_one),
								container.findViewById(R.id.recommend_two),
								container.findViewById(R.id.recommend_three)
						};

						RecomItem item = (RecomItem) getItem(position);
						int size = item.list.size();
						for (int j = 0; j < recommends.length
								&& j < size; j++) {
							bindMusicView(recommends[j], item.list.get(j),
									true);
						}
					}
				}
			}
			// For example, 10 rows, first 6, 4 visible and no headers or footers make the last
			// visible row 9, which equals getCount() - 1, so onComplete runs.
			if (lastVisiblePosition == (getCount() - 1) && loadMoreListener != null) {
				loadMoreListener.onComplete();
			}
			break;
		}
	}
	
}
