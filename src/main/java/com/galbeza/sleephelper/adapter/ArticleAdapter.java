/*
 * Binds article rows with picture, title, view count and share count, plus a delete button that is
 * visible only in edit mode. Each bind attaches listeners that capture that row's Article. Delete
 * asks for confirmation in a GlobalDialog, and the confirm handler sends the request with the
 * delete listener as its callback. Success removes the article and redraws the list. A row click
 * opens the article's detail screen.
 */
package com.galbeza.sleephelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.bean.Article;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.CommonUtils;

import java.util.List;

public final class ArticleAdapter extends BaseListAdapter {

	private boolean editMode = false;

	public ArticleAdapter(Context context, List<Article> items) {
		super(context, items, R.layout.listview_article_item);
	}

	/**
	 * The string resource is used as a format pattern with num as its only argument, so it needs
	 * one placeholder that takes an int.
	 */
	private String formatCount(int id, int num) {
		return String.format(context.getResources().getString(id), num);
	}

	@Override
	public final void bindView(ViewHolder holder, int position, Object item) {
		Article data = (Article) item;

		ImageView article_pic = (ImageView) holder.findView(R.id.article_pic);
		TextView article_title = (TextView) holder.findView(R.id.article_title);
		TextView browse_num = (TextView) holder.findView(R.id.browse_num);
		TextView share_num = (TextView) holder.findView(R.id.share_num);
		Button btn_delete = (Button) holder.findView(R.id.btn_delete);

		// Set in both modes, so turning edit mode off hides the button again at the next bind.
		if (editMode) {
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			btn_delete.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(data.pic, article_pic, CommonUtils.createDefaultImageOptions());
		article_title.setText(data.title);
		browse_num.setText(formatCount(R.string.browse_num, data.vnum));
		share_num.setText(formatCount(R.string.share_num, data.fnum));

		// Fresh listeners on each bind, so a recycled row view acts on the article it shows now,
		// not an earlier one.
		btn_delete.setOnClickListener(new ArticleDeleteListener(data));
		holder.getRootView().setOnClickListener(new ArticleOpenListener(data));
	}

	/**
	 * Only stores the flag; rows on screen change when bindView runs for them again, e.g. after
	 * notifyDataSetChanged.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	final class ArticleDeleteListener implements View.OnClickListener,
			ResponseCallback {
		/**
		 * Package-visible so ArticleDeleteConfirmListener can reach the adapter's context and the
		 * article through this listener.
		 */
		ArticleAdapter adapter;
		Article article;

		public ArticleDeleteListener(Article article) {
			this.adapter = ArticleAdapter.this;
			this.article = article;
		}

		@Override
		public final void onClick(View v) {
			GlobalDialog dialog = new GlobalDialog(adapter.context);
			dialog.setMessage(R.string.del_article_col);
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.setPositiveButton(R.string.confirm,
					new ArticleDeleteConfirmListener(this));
			dialog.show();
		}

		@Override
		public final void onFailure(String error, int method) {
			com.renrelor.a.a.ToastUtils.show(adapter.context, error);
		}

		@Override
		public final void onSuccess(Object resp, int method) {
			ApiResponse response = (ApiResponse) resp;
			com.renrelor.a.a.ToastUtils.show(adapter.context, response.getMessage());

			// Removes the first element equal to this article; if it is already gone the list
			// stays the same and the redraw still runs.
			adapter.getItems().remove(article);
			adapter.notifyDataSetChanged();
		}
	}

	final class ArticleOpenListener implements View.OnClickListener {
		ArticleAdapter adapter;
		Article article;

		@SuppressLint("HandlerLeak")
		private Handler handler = new ViewCountHandler(this);

		public ArticleOpenListener(Article article) {
			this.adapter = ArticleAdapter.this;
			this.article = article;
		}

		@Override
		public final void onClick(View v) {
			CommonUtils.startArticleDetailActivity(adapter.context, article.aid);
			// Posts message 0 to this listener's ViewCountHandler 500 ms after starting the detail
			// screen.
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

}
