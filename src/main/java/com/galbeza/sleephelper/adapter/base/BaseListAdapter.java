/*
 * Backs an Android list with a generic item list, inflating each row once through ViewHolder and
 * passing the holder, position and item to the subclass's bindView. A recycled row gets its holder
 * back from the view tag, which the ViewHolder constructor sets. setItems only swaps the
 * reference, so the caller must refresh the list afterwards.
 */
package com.galbeza.sleephelper.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter <T> extends BaseAdapter {
	private List<T> items;// 数据集
	public Context context;// 上下文
	private int layoutId;// 子项布局文件

	public BaseListAdapter(Context context, List<T> items, int layoutId) {
		this.items = items;
		this.context = context;
		this.layoutId = layoutId;
	}

	/**
	 * * 绑定数据 *
	 * 
	 * @param position
	 *            索引
	 * @param item
	 *            数据项
	 */
	public abstract void bindView(ViewHolder holder, int position, T item);

	public final void setItems(List<T> items) {
		this.items = items;
	}
	public final List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are not called on a missing
		// list.
		return items == null || items.isEmpty() ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(context, layoutId);
		} else {
			// The tag always holds the ViewHolder, because its constructor calls setTag(this) on
			// the root view.
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, position, getItem(position));

		return holder.getRootView();
	}
}
