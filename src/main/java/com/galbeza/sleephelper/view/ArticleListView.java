/*
 * Shows the articles of one category. newInstance stores the category id and loadData sends it as
 * cat_id. onSuccess puts the returned list into an ArticleAdapter with edit mode off. An empty
 * list shows the error state, and a failure shows it only when nothing has loaded yet, otherwise
 * the error text goes to a toast.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.ArticleAdapter;
import com.galbeza.sleephelper.bean.ArticleListResponse;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ArticleListView extends LazyPagerView implements
        ResponseCallback {
    @InjectView(R.id.listview)
    public ListView mListView;
    private ArticleAdapter adapter;
    /**
     * Set only by newInstance; a view built with the plain constructor sends cat_id 0.
     */
    private int catId;

    public ArticleListView(Context context) {
        super(context);
    }

    public static ArticleListView newInstance(Context context, int catId) {
        ArticleListView articleListView = new ArticleListView(context);
        articleListView.catId = catId;
        return articleListView;
    }

    @Override
    public final void onRelease() {

    }

    @Override
    public final void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cat_id", String.valueOf(catId));
        ApiRequest.request("http://api.example/app/article.php?ac=list", map,
                ArticleListResponse.class, this);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_divider_listview, null);
    }

    @Override
    public void onSuccess(Object response, int requestId) {
        // pause() runs before the data check, including for an empty list that then goes to
        // showError.
        pause();
        ArticleListResponse result = (ArticleListResponse) response;
        ArticleListResponse.ArticleResult r = result.data;
        if (!app.util.CommonUtils.isEmptyList(r.list)) {
            adapter = new ArticleAdapter(getContext(), r.list);
            adapter.setEditMode(false);
            mListView.setAdapter(adapter);
        } else {
            // Unlike ArticleCollectView, an empty result counts as an error here instead of
            // calling showContent.
            showError();
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // A non-null adapter means an earlier load succeeded, so the list stays and only the error
        // text is shown.
        if (adapter == null) {
            showError();
        } else {
            com.renrelor.a.a.ToastUtils.show(getContext(), error);
        }
    }
}
