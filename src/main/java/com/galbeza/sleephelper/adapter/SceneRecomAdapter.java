/*
 * Shows rows of up to three recommended music tiles, styled from resources taken through a
 * SkinContextWrapper, with images loaded only when scrolling stops. bindView fills tiles with a
 * placeholder image and loads real images only while loadImages is true. Any scroll state change
 * clears the flag; on idle, the visible rows are rebound with images, and the load-more listener
 * runs if the last data row is visible. notifyDataSetChanged sets the flag again and rereads the
 * wrapper's resources before redrawing.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.galbeza.sleephelper.skin.SkinContextWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.CommonUtils;

import java.util.List;

/**
 * 场景推荐
 */
public final class SceneRecomAdapter extends BaseListAdapter implements AbsListView.OnScrollListener {

	private int titleColor;
	private boolean loadImages = true;
	private int firstVisibleItem;
	private int visibleItemCount;
	private Resources resources;
	private ListView listView;
	private int lastVisiblePosition;
	private Listener loadMoreListener;

	public SceneRecomAdapter(Context context, List<RecomItem> items) {
		super(context, items, R.layout.listview_scene_item);
		// Runs in the constructor so resources and titleColor are set before any bindView.
		initResources();
	}

	private void initResources() {
		// Colors and drawables are read through the SkinContextWrapper's resources, not the plain
		// context's, so tiles follow the wrapper's resources.
		Context wrapper = new SkinContextWrapper(context);
		resources = wrapper.getResources();
		titleColor = resources.getColor(R.color.home_sub_tab_scene_album_title_color);
	}

	private void bindMusicView(View container, RecomMusic music, boolean loadImages) {
		container.setVisibility(View.VISIBLE);
		// Each tile gets its own drawable from the current resources on every bind, so a reread in
		// initResources reaches tiles as they are rebound.
		container.setBackgroundDrawable(resources.getDrawable(R.drawable.selector_common_checked_style));
		ImageView musicImage = (ImageView) container.findViewById(R.id.music_image);
		TextView musicTitle = (TextView) container.findViewById(R.id.music_title);
		TextView musicNum = (TextView) container.findViewById(R.id.music_num);

		musicTitle.setText(music.title);
		musicTitle.setTextColor(titleColor);
		musicNum.setText(String.valueOf(music.num));

		if (loadImages) {
			ImageLoader.getInstance().displayImage(music.pic, musicImage, CommonUtils.createRoundedImageOptions());
		} else {
			musicImage.setImageResource(R.drawable.img_default_empty);
		}
		container.setOnClickListener(new SceneMusicClickListener(this, music));
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(this);
	}

	@Override
	public final void bindView(ViewHolder holder, int position, Object item) {
		RecomItem data = (RecomItem) item;
		View[] musicViews = new View[] { holder.findView(R.id.recommend_one), holder.findView(R.id.recommend_two),
				holder.findView(R.id.recommend_three) };

		int size = data.list.size();

		// Hiding all three first keeps a recycled row from showing tiles of its previous item. For
		// example, 1 song leaves tiles two and three invisible, while 4 songs show only three.
		for (int i = 0; i < musicViews.length; i++) {
			musicViews[i].setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < musicViews.length && i < size; i++) {
			bindMusicView(musicViews[i], data.list.get(i), false);
		}

		if (loadImages) {
			for (int i = 0; i < musicViews.length && i < size; i++) {
				ImageView musicImage = (ImageView) musicViews[i].findViewById(R.id.music_image);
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
		// Rereads resources and titleColor before the redraw, so the rows it rebinds use the
		// wrapper's current values.
		initResources();
		super.notifyDataSetChanged();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		// Last visible data row, headers and footers excluded. For example, first 10, 6 visible, no
		// header and 1 footer gives 10 + 6 - 1 - 1 = 14.
		this.lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Cleared on every state change, idle included, so rows bound after this use placeholders
		// until notifyDataSetChanged; the idle pass below loads images for the rows on screen.
		loadImages = false;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int headerViewsCount = listView.getHeaderViewsCount();
			for (int i = 0; i < visibleItemCount; i++) {
				// For example, with 2 headers and firstVisibleItem 1, child 0 gives -1 and is
				// skipped, while child 1 gives data row 0.
				int position = firstVisibleItem + i - headerViewsCount;

				if (position >= 0 && position < getCount()) {
					View container = listView.getChildAt(i);

					if (container != null) {

						View[] recommends = new View[] { container.findViewById(R.id.recommend_one),
								container.findViewById(R.id.recommend_two), container.findViewById(R.id.recommend_three) };

						RecomItem item = (RecomItem) getItem(position);
						int size = item.list.size();
						for (int j = 0; j < recommends.length && j < size; j++) {
							bindMusicView(recommends[j], item.list.get(j), true);
						}
					}
				}
			}
			// For example, 8 rows, first 3, 5 visible and no headers or footers give 3 + 5 - 1 =
			// 7, which equals getCount() - 1, so onComplete runs; any earlier last row does not
			// trigger it.
			if (lastVisiblePosition == (getCount() - 1) && loadMoreListener != null) {
				loadMoreListener.onComplete();
			}
			break;
		}
	}

}
