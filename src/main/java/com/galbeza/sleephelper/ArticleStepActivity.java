/*
 * Shows one article as swipeable steps, with a page counter, a collect toggle and a share menu.
 * onCreate reads the start position and title from the intent, then calls loadArticle. onSuccess
 * stores the returned ArticleDetail, which onClick and finish later read; it then fills the pager
 * and the counter and loads the cover image. Collect and uncollect requests report to
 * collectCallback instead of to this activity. finish returns the latest collect state to the
 * caller as the activity result.
 */
package com.galbeza.sleephelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.StepPagerAdapter;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.ArticleDetail;
import com.galbeza.sleephelper.bean.ArticleDetailResponse;
import com.galbeza.sleephelper.bean.ArticleStep;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.dialog.ShareContent;
import com.galbeza.sleephelper.dialog.ShareMenuDialog;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.tools.UnloginDialog;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 分步：文章详情
 */
public class ArticleStepActivity extends TitleBarActivity implements
		ViewPager.OnPageChangeListener, ResponseCallback {

	@InjectView(R.id.article_collect)
	public View mArticleCollect;

	@InjectView(R.id.article_share)
	public View mArticleShare;

	@InjectView(R.id.view_pager)
	public ViewPager mViewPager;

	@InjectView(R.id.article_image)
	public ImageView mArticleImage;

	@InjectView(R.id.tv_total_page)
	public TextView mTotalPage;

	@InjectView(R.id.tv_current_page)
	public TextView mCurrentPage;

	@InjectView(R.id.collect_status)
	public ImageView mCollectStatus;

	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;

	/**
	 * The page to open once the steps load, read from the position extra (default 0).
	 */
	private int startPosition;

	/**
	 * A separate callback for collect actions keeps their responses out of this activity's
	 * onSuccess, which casts every object it receives to ArticleDetailResponse.
	 */
	private ResponseCallback collectCallback = new ArticleStepCallback(this);

	/**
	 * Null until the first successful load; finish reports -1 while it is still null.
	 */
	ArticleDetail articleDetail;

	public ArticleStepActivity() {
		new EmptyResponseCallback();
	}

	/**
	 * The extra keys art_id, art_title and position must match the keys read in onCreate and
	 * loadArticle.
	 */
	public static Intent newIntent(Context context, String title, int artId,
			int position) {
		Intent intent = new Intent();
		intent.setClass(context, ArticleStepActivity.class);
		intent.putExtra("art_id", artId);
		intent.putExtra("art_title", title);
		intent.putExtra("position", position);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atricle_step);
		getSupportTitleBar().showBackButton();
		startPosition = getIntent().getIntExtra("position", 0);
		String title = getIntent().getStringExtra("art_title");
		if (TextUtils.isEmpty(title))
			getSupportTitleBar().setTitle(R.string.step_read);
		else
			getSupportTitleBar().setTitle(title);
		// Both buttons route to onClick below, which calls the base class handler first.
		mArticleCollect.setOnClickListener(this);
		mArticleShare.setOnClickListener(this);
		loadArticle();
	}

	/**
	 * 获取指定文章
	 */
	final void loadArticle() {
		mProgressLayout.showLoading();
		// A missing art_id reads as 0, and a signed-out user is sent as user id 0.
		int artId = getIntent().getIntExtra("art_id", 0);
		User user = AppContext.getInstance().getUser();
		int user_id = user == null ? 0 : user.user_id;
		CommonUtils.requestArticleDetail(0, artId, user_id, this);
	}

	@Override
	public void finish() {
		// The caller receives -1 if no article has loaded, otherwise is_collect as loaded (for
		// example 1 for a collected article).
		int collect_status = articleDetail == null ? -1
				: articleDetail.is_collect;
		Intent intent = new Intent();
		intent.putExtra("collect_status", collect_status);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.article_collect:
			User user = AppContext.getInstance().getUser();
			// A signed-out user gets the login prompt, and no request is sent.
			if (user == null) {
				UnloginDialog.showUnloginDialog(this);
				return;
			}
			// is_collect == 0 collects. Any other value uncollects with code 1003.
			if (articleDetail.is_collect == 0)
				CommonUtils.requestArticleCollect(this, articleDetail.aid, user.user_id,
						collectCallback);
			else
				CommonUtils.requestArticleAction(1003, this,
						articleDetail.aid, user.user_id, collectCallback);
			break;
		case R.id.article_share:
			ShareContent shareContent = new ShareContent();
			// share_article is a format string that receives the article title. The same title is
			// used for the moments title and, with the URL appended directly after it, for the
			// third share text.
			String title = String.format(getString(R.string.share_article),
					articleDetail.title);
			shareContent.setTitle(title);
			shareContent.setMomentsTitle(title);
			shareContent.setText(articleDetail.brief);
			shareContent.setUrl("http://www.app.example/m/article.php?ac=step&id="
					+ articleDetail.aid);
			shareContent.setWeiboText(title + shareContent.getUrl());
			shareContent.setImageUrl(articleDetail.pic);
			// 分享用的缩略图：取已加载的文章图片，没有时用应用图标
			BitmapDrawable drawable = (BitmapDrawable) mArticleImage
					.getDrawable();
			// The cast above requires the image view's drawable to be a BitmapDrawable or null. A
			// present bitmap is scaled with filtering to 100x100.
			Bitmap bitmap = drawable != null ? Bitmap.createScaledBitmap(
					drawable.getBitmap(), 100, 100, true)
					: BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			shareContent.setImageData(bitmap);
			ShareMenuDialog shareMenuDialog = new ShareMenuDialog(this);
			shareMenuDialog.setShareContent(shareContent);
			shareMenuDialog.show();
			break;
		}
	}

	@Override
	public void onSuccess(Object object, int request) {
		ArticleDetailResponse response = (ArticleDetailResponse) object;
		// Stored before the empty check, so finish and both buttons see this detail even when it
		// has no steps.
		articleDetail = response.data;
		List<ArticleStep> list = articleDetail.list;
		// When list is empty the empty state is shown and the pager gets no adapter.
		if (CommonUtils.isEmptyList(list)) {
			mProgressLayout.showEmpty();
			return;
		}
		mProgressLayout.showContent();
		// The cover is requested at 120x120 and delivered to ArticleImageLoadingListener, which
		// holds this activity.
		ImageSize size = new ImageSize(120, 120);
		ImageLoader.getInstance().loadImage(articleDetail.pic, size,
				CommonUtils.createDefaultImageOptions(),
				new ArticleImageLoadingListener(this));

		// is_collect 0 shows the normal icon and any other value shows the pressed one, matching
		// the branch taken in onClick.
		if (articleDetail.is_collect == 0)
			mCollectStatus.setImageResource(R.drawable.ic_article_collect_normal);
		else
			mCollectStatus.setImageResource(R.drawable.ic_article_collect_pressed);
		
		// The total shows the step count; for example, 5 steps display 5.
		mTotalPage.setText(String.valueOf(list.size()));

		StepPagerAdapter adapter = new StepPagerAdapter(getContext(), list);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		// ViewPager fires onPageSelected only when the item actually changes, and a new adapter
		// starts at item 0. For startPosition 0 the direct call is therefore what fills the
		// counter.
		mViewPager.setCurrentItem(startPosition);
		onPageSelected(startPosition);
	}

	@Override
	public void onFailure(String error, int request) {
		// Shows the error state and attaches a retry listener that holds this activity.
		mProgressLayout.showError();
		mProgressLayout.setRetryListener(new ArticleStepClickListener(this));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The counter is one-based: position 0 shows 1, so with 5 steps it runs from 1 to 5.
		mCurrentPage.setText(String.valueOf(position + 1));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
