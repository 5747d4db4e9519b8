/*
 * Lists the current user's collected articles. loadData posts the user id to the collect endpoint,
 * and a non-empty response fills the list with an ArticleAdapter in edit mode. An empty result
 * calls showContent instead, and any failure calls showError.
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
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.ArticleColResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ArticleCollectView extends LazyPagerView implements
        ResponseCallback {
    @InjectView(R.id.listview)
    public ListView mListView;
    private ArticleAdapter adapter;

    public ArticleCollectView(Context context) {
        super(context);
    }

    @Override
    public final void onRelease() {

    }

    @Override
    public final void loadData() {
        // user is dereferenced without a check, so a current user must exist before loadData runs.
        User user = AppContext.getInstance().getUser();
        int user_id = user.user_id;
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", String.valueOf(user_id));
        ApiRequest.request("http://api.example/app/user.php?ac=acollect", map,
                ArticleColResponse.class, this);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_divider_listview, null);
    }

    @Override
    public void onSuccess(Object response, int requestId) {
        ArticleColResponse result = (ArticleColResponse) response;
        // An empty result skips pause() and leaves any adapter already on the list in place.
        if (app.util.CommonUtils.isEmptyList(result.data)) {
            showContent();
        } else {
            pause();
            adapter = new ArticleAdapter(getContext(), result.data);
            // Edit mode is on here, whereas ArticleListView passes false to the same adapter.
            adapter.setEditMode(true);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(String error, int code) {
        showError();
    }
}
