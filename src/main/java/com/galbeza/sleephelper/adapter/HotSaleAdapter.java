/*
 * Binds RecomMusic entries to list rows that show a title, a cover picture and a numbered list of
 * the entry's tracks, and opens album detail on row click. The adapter is also the ListView's
 * scroll listener. Any scroll state change stops per-row image loading in bindView. On reaching
 * idle it loads pictures for the visible rows itself, and asks loadMoreListener for more when the
 * last item is visible. notifyDataSetChanged turns per-row loading back on. setListView must be
 * called before scrolling starts, since the scroll callbacks read listView.
 */
package com.galbeza.sleephelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.bean.RecomMusic;
import com.galbeza.sleephelper.callback.Listener;
import com.galbeza.sleephelper.skin.SkinContextWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public final class HotSaleAdapter extends BaseListAdapter implements OnScrollListener {

	private Resources resources;
	private LayoutInflater inflater;
	private int titleColor;
	/**
	 * Cleared by any scroll state change and set again only by notifyDataSetChanged; while false,
	 * bindView leaves the default picture in place.
	 */
	private boolean imageLoadEnabled = true;
	/**
	 * Data position of the last visible row with footers excluded; compared with the last item
	 * index to decide whether to load more.
	 */
	private int lastVisiblePosition;
	private int firstVisibleItem, visibleItemCount;
	private Listener loadMoreListener;
	private ListView listView;

	public HotSaleAdapter(Context context, List<RecomMusic> items) {
		super(context, items, R.layout.listview_hotsale_item);
		inflater = LayoutInflater.from(context);
		initResources();
	}

	private void initResources() {
		resources = new SkinContextWrapper(context).getResources();
		titleColor = resources
				.getColor(R.color.home_sub_tab_hotsale_album_title_color);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindView(ViewHolder holder, int position, Object item) {
		RecomMusic hotSale = (RecomMusic) item;
		TextView title = (TextView) holder.findView(R.id.hotsale_title);
		ImageView image = (ImageView) holder.findView(R.id.hotsale_image);
		// 排行榜列表
		LinearLayout sort = (LinearLayout) holder.findView(R.id.hotsale_sort);

		// Row views are reused, so the ranking entries added by the previous bind are removed
		// below before new ones are appended.
		title.setTextColor(titleColor);

		// 移除所有的排行项
		sort.removeAllViews();

		title.setText(hotSale.title);

		// Reset first so a reused row never keeps the previous entry's picture while loading is
		// off.
		image.setImageResource(R.drawable.img_default_empty);
		int count = hotSale.music.size();
		View view = null;
		TextView num, t;
		String[] colors = context.getResources().getStringArray(
				R.array.hotsales);
		// Ranking rows are capped by the number of colors: with 5 tracks and 3 colors only 3 rows
		// are added, numbered 1 to 3.
		for (int i = 0; i < count && i < colors.length; i++) {
			view = inflater.inflate(R.layout.layout_hotsale_item, null);
			num = (TextView) view.findViewById(R.id.sort_num);
			t = (TextView) view.findViewById(R.id.music_title);

			num.setBackgroundColor(Color.parseColor(colors[i]));
			num.setText(String.valueOf(i + 1));
			t.setText(hotSale.music.get(i).title);
			t.setTextColor(titleColor);
			sort.addView(view);
		}
		if (imageLoadEnabled) {
			ImageLoader.getInstance().displayImage(hotSale.pic, image,
					CommonUtils.createRoundedImageOptions());
		}
		
		Drawable bg = resources.getDrawable(R.drawable.selector_common_checked_style);
		holder.getRootView().setBackgroundDrawable(bg);
		holder.getRootView().setOnClickListener(
				new HotSaleItemClickListener(this, hotSale));
	}

	public void setLoadMoreListener(Listener listener) {
		loadMoreListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		imageLoadEnabled = true;
		// Resources and the title color are read again on every refresh, not only at construction.
		initResources();
		super.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		// Example: first visible 10, 5 visible and 1 footer gives 10 + 5 - 1 - 1 = 13.
		lastVisiblePosition = (firstVisibleItem + visibleItemCount - 1)
				- this.listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		imageLoadEnabled = false;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 处理可视item
			final int headerViewsCount = listView.getHeaderViewsCount();
			int index = 0, position;
			for (int i = 0; i < visibleItemCount; i++) {
				// Turns the child index into a data position by removing headers. With first
				// visible 3 and one header, child 0 is item 2. Header and footer rows fall out of
				// range and are skipped.
				position = (index + i + firstVisibleItem) - headerViewsCount;
				if (position < 0 || position >= getCount()) {
					continue;
				}
				final View child = this.listView.getChildAt(i);
				if (child != null) {
					final RecomMusic hotSale = (RecomMusic) getItem(position);
					ImageView image = (ImageView) child
							.findViewById(R.id.hotsale_image);
					ImageLoader.getInstance().displayImage(hotSale.pic, image,
							CommonUtils.createRoundedImageOptions());
				}
			}
			// With 14 items, a last visible position of 13 means the end is shown; onComplete is
			// used as the load-more signal.
			if (lastVisiblePosition == getCount() - 1) {
				if (this.loadMoreListener != null) {
					this.loadMoreListener.onComplete();
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}
	}

}
