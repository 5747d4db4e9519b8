/*
 * Opens the article list for one category when its view is clicked: it builds an intent from the
 * category's title and cat_id and starts it from the owning adapter's fragment activity.
 */
package com.galbeza.sleephelper.fragment;

import android.content.Context;
import android.view.View;

import com.galbeza.sleephelper.ArticleListActivity;
import com.galbeza.sleephelper.bean.Category;

/**
 * 处理文章分类点击事件
 *
 */
final class CategoryClickListener implements View.OnClickListener {

	private final Category category;
	
	private FindFragment.CategoryAdapter owner;
	
	CategoryClickListener(FindFragment.CategoryAdapter owner, Category category) {
		this.owner = owner;
		this.category = category;
	}

	@Override
	public final void onClick(View view) {
		Context context =owner.findFragment.getActivity();
		context.startActivity(ArticleListActivity.newIntent(context, category.title, category.cat_id));
	}

}
