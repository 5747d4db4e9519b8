/*
 * Shows the articles of one category as swipeable tabs. onCreate sets the title bar from the
 * intent and calls loadCategories, which shows the loading state and requests the categories for
 * the intent's cat_id with this activity as the callback. onSuccess turns each returned category
 * into a tab that holds its own ArticleListView. onFailure shows the error state with a retry
 * listener.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.Category;
import com.galbeza.sleephelper.bean.CategoryResponse;
import com.galbeza.sleephelper.lazypager.LazyPagerAdapter;
import com.galbeza.sleephelper.lazypager.TabEntry;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.ui.PagerIndicator;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.galbeza.sleephelper.view.ArticleListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情：文章列表
 */
public class ArticleListActivity extends TitleBarActivity implements
		ResponseCallback {

	@InjectView(R.id.view_pager)
	public ViewPager mViewPager;

	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;

	@InjectView(R.id.pager_tabstrip)
	public PagerIndicator mIndicator;

	private LazyPagerAdapter pagerAdapter;

	/**
	 * Builds the launch intent. The extra keys cat_id and cat_title must match the keys read in
	 * onCreate and loadCategories.
	 */
	public static Intent newIntent(Context context, String title, int catId) {
		Intent intent = new Intent();
		intent.setClass(context, ArticleListActivity.class);
		intent.putExtra("cat_id", catId);
		intent.putExtra("cat_title", title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		getSupportTitleBar().showBackButton();
		String title = getIntent().getStringExtra("cat_title");
		// A null or empty title falls back to the generic article list string.
		if (TextUtils.isEmpty(title))
			getSupportTitleBar().setTitle(R.string.article_list);
		else
			getSupportTitleBar().setTitle(title);
		loadCategories();
	}

	final void loadCategories() {
		mProgressLayout.showLoading();
		// A missing cat_id extra reads as 0 and is still sent with the request.
		int catId = getIntent().getIntExtra("cat_id", 0);
		CommonUtils.requestCategories(this, catId, this);
	}

	@Override
	public void onSuccess(Object object, int request) {
		// Content is shown before the check below, so when response.data is empty the page
		// stays blank with no tabs.
		mProgressLayout.showContent();
		CategoryResponse response = (CategoryResponse) object;
		if (CommonUtils.isEmptyList(response.data))
			return;
		List<Category> categories = response.data;
		int size = categories.size();
		// Each category becomes one tab entry, in response order, titled with category.title and
		// showing an ArticleListView built for category.cat_id.
		List<TabEntry> entries = new ArrayList<TabEntry>();
		for (int i = 0; i < size; i++) {
			Category category = categories.get(i);
			ArticleListView view = ArticleListView.newInstance(this,
					category.cat_id);
			TabEntry entry = new TabEntry(category.title, view);
			entries.add(entry);
		}
		// The limit equals the tab count, so every page stays alive off screen; with 4 categories
		// the limit is 4 and no tab's list is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(size);
		// A new adapter is built on each successful response, wired to both the indicator and the
		// pager, and then given all entries at once.
		pagerAdapter = new LazyPagerAdapter(mIndicator, mViewPager);
		pagerAdapter.addTabs(entries);
	}

	@Override
	public void onFailure(String error, int request) {
		// Switches to the error state and attaches a retry listener that holds this activity.
		mProgressLayout.showError();
		mProgressLayout.setRetryListener(new ArticleListClickListener(this));
	}

}
