/*
 * Lists the users who praised one track. onCreate sends a single request for the music_id extra.
 * The ProgressLayout shows loading first, then content, empty or error depending on the answer,
 * and on error a retry listener is set. PraiseAdapter binds each user's avatar, nick name and
 * signature, and attaches click listeners for the user and for private letters.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.adapter.base.ViewHolder;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.MusicPraise;
import com.galbeza.sleephelper.bean.MusicPraiseResponse;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicPraiseActivity extends TitleBarActivity implements ResponseCallback {

    @InjectView(R.id.progress_layout)
    public ProgressLayout mProgressLayout;

    @InjectView(R.id.listview)
    public ListView mListView;

    private PraiseAdapter praiseAdapter;

    /**
     * The music_id extra is read by loadPraiseUsers; a missing extra requests id 0.
     */
    public static Intent newIntent(Context context, int id) {
        Intent intent = new Intent();
        intent.setClass(context, MusicPraiseActivity.class);
        intent.putExtra("music_id", id);
        return intent;
    }

    /**
     * Shows the loading state before sending. This send passes no request id, so onSuccess and
     * onFailure do not check one.
     */
    final void loadPraiseUsers() {
        mProgressLayout.showLoading();

        Intent intent = getIntent();
        int id = intent.getIntExtra("music_id", 0);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", String.valueOf(id));
        ApiRequest.send("http://www.musicsite.example/app/music.php?ac=user", paramMap, MusicPraiseResponse.class, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_listview);
        getSupportTitleBar().showBackButton();
        loadPraiseUsers();
    }

    @Override
    public void onFailure(String message, int requestId) {
        // A new retry listener is set after every failure.
        mProgressLayout.showError();
        mProgressLayout.setOnRetryListener(new MusicPraiseRetryListener(this));
    }

    @Override
    public void onSuccess(Object object, int requestId) {
        MusicPraiseResponse response = (MusicPraiseResponse) object;
        // When the answer has no users, the empty state is shown and the title is left unchanged.
        if (CommonUtils.isEmptyList(response.data)) {
            mProgressLayout.showEmpty();
        } else {
            mProgressLayout.showContent();
            // The number of users fills the title format; for example, 3 users gives that format
            // with 3 in it.
            String title = String.format(getString(R.string.music_praise_num_title), response.data.size());
            getSupportTitleBar().setTitle(title);
            praiseAdapter = new PraiseAdapter(this, response.data);
            mListView.setAdapter(praiseAdapter);
        }
    }

    /**
     * Binds each row of listview_encourage_item to one MusicPraise item.
     */
    final class PraiseAdapter extends BaseListAdapter {

        MusicPraiseActivity outer;

        public PraiseAdapter(Context context, List<MusicPraise> list) {
            super(context, list, R.layout.listview_encourage_item);
            // Keeps the enclosing activity so bindView can load strings from it.
            outer = MusicPraiseActivity.this;
        }

        @Override
        public final void bindView(ViewHolder holder, int position, Object object) {
            MusicPraise praise = (MusicPraise) object;

            ImageView avatarView = (ImageView) holder.findView(R.id.user_avatar);
            TextView nickNameView = (TextView) holder.findView(R.id.nick_name);
            TextView leaveMsgView = (TextView) holder.findView(R.id.leave_msg);

            ImageLoader.getInstance().displayImage(praise.pic, avatarView, CommonUtils.createWidgetImageOptions());
            nickNameView.setText(praise.nick_name);
            // An empty signature is overwritten in the bean itself with the default text, so later
            // binds of the same row find it already filled.
            if (TextUtils.isEmpty(praise.sign)) {
                praise.sign = outer.getString(R.string.d_signature);
            }
            leaveMsgView.setText(praise.sign);

            // Both listeners are new objects on each bind and hold the praise item of that row.
            holder.getRootView().setOnClickListener(new PraiseUserClickListener(this, praise));
            holder.findView(R.id.private_letter).setOnClickListener(new PraiseChatClickListener(this, praise));
        }
    }
}
