/*
 * Shows encouragement messages fetched for the current user from a URL supplied by the caller.
 * newInstance stores the URL and loadData posts user_id to it. onSuccess either builds an
 * EncourageAdapter or calls showContent for an empty list, and any failure calls showError. The
 * inner adapter fills each row with an avatar, nickname and message and attaches two click
 * handlers that carry the row's Encourage.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.Encourage;
import com.galbeza.sleephelper.bean.EncourageResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class EncourageView extends LazyPagerView implements
        ResponseCallback {
    @InjectView(R.id.listview)
    public ListView mListView;
    private EncourageAdapter adapter;
    /**
     * Set only through newInstance; loadData sends whatever is stored, which is null for a view
     * made with the plain constructor.
     */
    private String url;

    public EncourageView(Context context) {
        super(context);
    }

    public static EncourageView newInstance(Context context, String url) {
        EncourageView encourageView = new EncourageView(context);
        encourageView.url = url;
        return encourageView;
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_divider_listview, null);
    }

    @Override
    public final void loadData() {
        // user is dereferenced without a check, so a current user must exist before loading.
        User user = AppContext.getInstance().getUser();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", String.valueOf(user.user_id));
        ApiRequest.request(url, map, EncourageResponse.class, this);
    }

    @Override
    public void onSuccess(Object response, int requestId) {
        EncourageResponse result = (EncourageResponse) response;
        // An empty result does not replace any adapter already on the list and skips pause().
        if (app.util.CommonUtils.isEmptyList(result.data)) {
            showContent();
        } else {
            pause();
            adapter = new EncourageAdapter(getContext(), result.data);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(String error, int code) {
        showError();
    }

    @Override
    public final void onRelease() {

    }

    final class EncourageAdapter extends BaseListAdapter {

        final EncourageView owner = EncourageView.this;

        public EncourageAdapter(Context context, List<Encourage> data) {
            // The row layout given to the base adapter must contain the ids that bindView looks
            // up.
            super(context, data, R.layout.listview_encourage_item);
        }

        @Override
        public final void bindView(ViewHolder holder, int position, Object value) {
            Encourage encourage = (Encourage) value;
            ImageView userAvatar = (ImageView) holder.findView(R.id.user_avatar);
            TextView nickName = (TextView) holder.findView(R.id.nick_name);
            TextView leaveMsg = (TextView) holder.findView(R.id.leave_msg);

            ImageLoader imageLoader = ImageLoader.getInstance();
            // displayImage is called on every bind, so a reused row's ImageView is pointed at this
            // item's avatar URL.
            imageLoader.displayImage(encourage.avatar, userAvatar, app.util.CommonUtils.createWidgetImageOptions());
            nickName.setText(encourage.nickname);
            leaveMsg.setText(encourage.content);
            View contentWindow = holder.getRootView();
            // New listeners are created on each bind, so a reused row's whole-row and
            // private-letter clicks always carry the item now bound, not the one it first showed.
            contentWindow.setOnClickListener(new EncourageUserClickListener(this, encourage));
            View sendPriMsg = holder.findView(R.id.private_letter);
            sendPriMsg.setOnClickListener(new EncourageChatClickListener(this, encourage));
        }
    }
}
