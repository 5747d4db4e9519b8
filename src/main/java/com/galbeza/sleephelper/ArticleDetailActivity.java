/*
 * Shows one article: loadArticle requests its details under code 1001, and onSuccess fills a list
 * header with picture, title, time, counts and collect state, then lists the article's steps
 * through the inner StepAdapter. The same activity is the callback for the collect requests;
 * successes with codes 1002 and 1003 set the collect flag to 1 and 0 and swap the icon. The
 * article field is shared by every handler and stays null until the 1001 reply arrives. A result
 * under request code 1102 can also update the collect state.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.ArticleDetail;
import com.galbeza.sleephelper.bean.ArticleDetailResponse;
import com.galbeza.sleephelper.bean.ArticleStep;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.dialog.ShareContent;
import com.galbeza.sleephelper.dialog.ShareMenuDialog;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.tools.UnloginDialog;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class ArticleDetailActivity extends TitleBarActivity implements
		View.OnClickListener, ResponseCallback {

	/**
	 * Binds each ArticleStep to a row with its number, text and picture, and gives the row's root
	 * view a click listener that carries the row position.
	 */
	final class StepAdapter extends BaseListAdapter {

		ArticleDetailActivity outer;

		public StepAdapter(Context context, List<ArticleStep> dataSource) {
			super(context, dataSource, R.layout.listview_article_step);
			outer = ArticleDetailActivity.this;
		}

		@Override
		public final void bindView(ViewHolder holder, int position, Object item) {
			ArticleStep step = (ArticleStep) item;
			TextView stepNumView = (TextView) holder.findView(R.id.step_num);
			TextView stepDescView = (TextView) holder
					.findView(R.id.step_content);
			ImageView pictureView = (ImageView) holder.findView(R.id.step_pic);

			// Position 0 is shown as step 1.
			stepNumView.setText(String.valueOf(position + 1));
			stepDescView.setText(step.content);
			ImageLoader.getInstance().displayImage(step.pic, pictureView,
					CommonUtils.createDefaultImageOptions());

			View rootView = holder.findView(R.id.root_view);
			// A new listener is built on every bind, so it always holds the position of the row
			// now shown.
			rootView.setOnClickListener(new ReadStepClickListener(this,
					position));
		}

	}

	/**
	 * The id travels as the "art_id" extra, which loadArticle reads back with 0 as the default.
	 */
	public static Intent createIntent(Context context, int articleId) {
		Intent intent = new Intent();
		intent.setClass(context, ArticleDetailActivity.class);
		intent.putExtra("art_id", articleId);
		return intent;
	}

	private TextView titleView;
	private ImageView picView;
	private TextView browseView;
	private TextView shareView;
	private TextView briefView;
	private Button readButton;
	private TextView timeView;
	private ImageView collectIcon;

	@InjectView(R.id.listview)
	public ListView mListView;

	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;

	/**
	 * Set by the 1001 success; the click and result handlers read it, so they rely on the details
	 * having loaded.
	 */
	ArticleDetail article;

	private StepAdapter stepAdapter;

	final void loadArticle() {
		mProgressLayout.showLoading();

		int articleId = getIntent().getIntExtra("art_id", 0);
		User user = AppContext.getInstance().getUser();
		// A signed-out user is sent as user id 0.
		int userId = user != null ? user.user_id : 0;
		CommonUtils.requestArticleDetail(1001, articleId, userId, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1102:
			// The extra defaults to the current flag, so a missing extra changes nothing, and -1
			// is ignored too; only a different value updates the flag and the icon.
			int collectStatus = data.getIntExtra("collect_status",
					article.is_collect);
			if (collectStatus != -1 && collectStatus != article.is_collect) {
				article.is_collect = collectStatus;
				if (article.is_collect == 0) {
					collectIcon.setImageResource(R.drawable.ic_article_collect_normal);
				} else {
					collectIcon.setImageResource(R.drawable.ic_article_collect_pressed);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.step_read:
			CommonUtils.startArticleStepForResult(this, article.title, article.aid, 0);
			break;
		case R.id.article_collect:
			// Without a signed-in user, UnloginDialog is shown and no request is sent.
			User user = AppContext.getInstance().getUser();
			if (user == null) {
				UnloginDialog.showUnloginDialog(this);
			} else {
				// is_collect 0 means not collected, so a click collects; otherwise action request
				// 1003 is sent, whose success sets the flag back to 0.
				if (article.is_collect == 0) {
					CommonUtils.requestArticleCollect(this, article.aid, user.user_id, this);
				} else {
					CommonUtils.requestArticleAction(1003, this,
							article.aid, user.user_id, this);
				}
			}
			break;
		case R.id.article_share:
			ShareContent shareContent = new ShareContent();
			// The share title puts the article title into the share_article string; the Weibo text
			// is that title followed directly by the URL.
			String title = String.format(getString(R.string.share_article),
					article.title);
			shareContent.setTitle(title);
			shareContent.setMomentsTitle(title);
			shareContent.setText(article.brief);
			String url = "http://www.sleepserver.example/m/article.php?id="
					+ article.aid;
			shareContent.setUrl(url);
			shareContent.setWeiboText(title + shareContent.getUrl());
			shareContent.setImageUrl(article.pic);
			// Uses the loaded header picture, scaled to 100 by 100, as the share thumbnail, and
			// falls back to the launcher icon when the image view has no drawable yet.
			BitmapDrawable drawable = (BitmapDrawable) picView.getDrawable();
			Bitmap bitmap;
			if (drawable != null) {
				bitmap = Bitmap.createScaledBitmap(drawable.getBitmap(), 100,
						100, true);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
			}
			shareContent.setImageData(bitmap);
			ShareMenuDialog dialog = new ShareMenuDialog(this);
			dialog.setShareContent(shareContent);
			dialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_listview_nodivider);

		getSupportTitleBar().showBackButton();

		loadArticle();

		ListView listView = mListView;
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.article_desc_header, null);
		picView = (ImageView) headerView.findViewById(R.id.article_pic);
		titleView = (TextView) headerView.findViewById(R.id.article_title);
		browseView = (TextView) headerView.findViewById(R.id.article_browse);
		shareView = (TextView) headerView.findViewById(R.id.article_share_num);
		briefView = (TextView) headerView.findViewById(R.id.article_desc);
		readButton = (Button) headerView.findViewById(R.id.step_read);
		timeView = (TextView) headerView.findViewById(R.id.publish_time);
		collectIcon = (ImageView) headerView.findViewById(R.id.collect_status);

		readButton.setOnClickListener(this);
		headerView.findViewById(R.id.article_collect).setOnClickListener(this);
		headerView.findViewById(R.id.article_share).setOnClickListener(this);
		listView.addHeaderView(headerView);
	}

	@Override
	public void onFailure(String message, int code) {
		// Only a failed details request gets the retry screen; any other code just shows the
		// message as a toast.
		switch (code) {
		case 1001:
			mProgressLayout.showError();
			mProgressLayout.setOnRetryListener(new ArticleDetailClickListener(this));
			break;
		default:
			super.showToast(message);
			break;
		}
	}

	@Override
	public void onSuccess(Object result, int code) {
		ApiResponse apiResponse;
		switch (code) {
		case 1001:
			mProgressLayout.showContent();
			ArticleDetailResponse response = (ArticleDetailResponse) result;
			article = response.data;
			// The read button is hidden when the step list is empty.
			if (CommonUtils.isEmptyList(article.list)) {
				readButton.setVisibility(View.GONE);
			}
			getSupportTitleBar().setTitle(article.title);
			ImageLoader.getInstance().displayImage(article.pic, picView,
					CommonUtils.createDefaultImageOptions());
			// add_time is formatted by CommonUtils.formatTimestamp before display.
			timeView.setText(CommonUtils.formatTimestamp(article.add_time));
			titleView.setText(article.title);
			briefView.setText(article.brief);
			browseView.setText(String.format(getString(R.string.browse_num),
					article.vnum));
			shareView.setText(String.format(getString(R.string.share_num),
					article.fnum));
			// 0 shows the not-collected icon; any other value shows the collected one.
			if (article.is_collect == 0) {
				collectIcon.setImageResource(R.drawable.ic_article_collect_normal);
			} else {
				collectIcon
						.setImageResource(R.drawable.ic_article_collect_pressed);
			}
			// The adapter is set even when the step list is empty; in that case only the read
			// button is hidden.
			stepAdapter = new StepAdapter(getContext(), article.list);
			mListView.setAdapter(stepAdapter);
			break;
		case 1002:
			// A 1002 success marks the article collected and shows the server message from the
			// ApiResponse.
			article.is_collect = 1;
			collectIcon.setImageResource(R.drawable.ic_article_collect_pressed);
			apiResponse = (ApiResponse) result;
			showToast(apiResponse.getMessage());
			break;
		case 1003:
			// A 1003 success marks the article not collected and shows the server message.
			article.is_collect = 0;
			collectIcon.setImageResource(R.drawable.ic_article_collect_normal);
			apiResponse = (ApiResponse) result;
			showToast(apiResponse.getMessage());
			break;
		}
	}
}
