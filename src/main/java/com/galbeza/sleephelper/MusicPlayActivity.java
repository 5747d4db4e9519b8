/*
 * Shows one track's detail screen and runs the playback controls of a music service. On create,
 * and again on each new intent, it sends request 1001 for the music_id extra. onSuccess then fills
 * the header, the praise users and the first page of comments, and onClick acts only once that
 * detail exists. Requests 1002, 1003 and 1004 later change the same detail and its icons. The
 * playback views read playService, which every reader checks for null, and a Handler tick
 * refreshes the position about once a second until the screen stops or the user drags the seek
 * bar.
 */
package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.CommentAdapter;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.app.AppPaths;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.ArticleDetail;
import com.galbeza.sleephelper.bean.CommentDetail;
import com.galbeza.sleephelper.bean.MusicComment;
import com.galbeza.sleephelper.bean.MusicDetail;
import com.galbeza.sleephelper.bean.MusicDetailResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.download.DownloadRequest;
import com.galbeza.sleephelper.dialog.ShareContent;
import com.galbeza.sleephelper.dialog.ShareMenuDialog;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.tools.UnloginDialog;
import com.galbeza.sleephelper.ui.LoadMoreListView;
import com.galbeza.sleephelper.ui.PraiseListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MusicPlayActivity extends TitleBarActivity implements View.OnClickListener, ResponseCallback {

    private static final String TAG = MusicPlayActivity.class.getSimpleName();
    /**
     * This action and CHANGE_ACTION are the two that playbackReceiver is registered for in
     * onCreate.
     */
    private static final String PLAY_ACTION = "com.galbeza.sleephelper.play";
    private static final String CHANGE_ACTION = "com.galbeza.sleephelper.change";

    /**
     * Empty until onCreate injects it from the header layout, so no method may touch these views
     * before that point.
     */
    MusicPlay views = new MusicPlay();

    /**
     * 底部加载时的 loading View
     */
    private View loadingView;

    @InjectView(R.id.listview)
    public LoadMoreListView mListView;

    /**
     * 音乐相关评论
     */
    CommentDetail comments;

    /**
     * 评论列表
     */
    private List<MusicComment> commentList;

    /**
     * Stays null until request 1001 succeeds. The 1002, 1003 and 1004 branches of onSuccess change
     * this same object.
     */
    MusicDetail detail;

    private CommentAdapter adapter;
    private Toast toast;

    /**
     * A child of loadingView. showComments shows it while more pages remain and hides it after the
     * last page.
     */
    private View footerView;

    /**
     * Returned by bind in onCreate and passed back to unbind in onDestroy.
     */
    private MusicServiceBinder.BindToken serviceBinding;

    /**
     * onDestroy sets it to null, and every method in this class checks it before use, so late
     * callbacks do nothing.
     */
    MusicPlayService playService;

    /**
     * progressHandler and progressTicker together make the refresh loop for the position display.
     */
    Handler progressHandler = new Handler();
    Runnable progressTicker = new PlaybackProgressTicker(this);
    ResponseCallback responseCallback = new MusicCommentCallback(this);

    /**
     * True from onStop until onStart. While it is true, the ticker returns without posting itself
     * again.
     */
    boolean paused;

    /**
     * loadMusicFromIntent reads the music_id extra; an intent without it loads id 0.
     */
    public static Intent newIntent(Context context, int id) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, MusicPlayActivity.class);
        localIntent.putExtra("music_id", id);
        return localIntent;
    }

    private BroadcastReceiver playbackReceiver = new MusicPlayReceiver(this);

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new MusicPlayHandler(this);

    private ServiceConnection serviceConnection = new MusicPlayConnection(this);

    private void loadMusicFromIntent() {
        Intent intent = getIntent();
        requestMusic(intent.getIntExtra("music_id", 0));
    }

    /**
     * Sends request 1001 and passes this activity as the callback, so the answer comes back in
     * onSuccess or onFailure. A user who is not logged in is sent as user id 0.
     */
    void requestMusic(int musicId) {
        User user = AppContext.getInstance().getUser();
        CommonUtils.requestMusicDetail(1001, this, musicId, user == null ? 0 : user.user_id, this, true);
    }

    /**
     * Page 1 replaces the list and adapter, and any later page is appended. For example, with
     * count 3, page 1 shows the footer, page 2 adds its items, and page 3 equals count, so the
     * footer is hidden.
     */
    void showComments(CommentDetail commentDetail) {
        this.comments = commentDetail;
        if (comments.page != 1) {
            if (comments.page == comments.count) {
                footerView.setVisibility(View.GONE);
            }
            List<MusicComment> list = comments.list;
            for (int index = 0; index < list.size(); index++) {
                commentList.add(list.get(index));
            }
            adapter.notifyDataSetChanged();
            return;
        } else {
            // The footer is added at most once and only when there is more than one page. A reload
            // then changes only its visibility.
            if (mListView.getFooterViewsCount() == 0) {
                if (comments.count > 1) {
                    mListView.addFooterView(loadingView);
                }
            }
            // A reload shows the footer again after an earlier track's last page, or hides it for a
            // single page.
            footerView.setVisibility(comments.count > 1 ? View.VISIBLE : View.GONE);
            // The adapter keeps this same list object, so later pages that are appended to
            // commentList show up after notifyDataSetChanged.
            this.commentList = comments.list;
            adapter = new CommentAdapter(getContext(), commentList);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * The ticker checks this flag and stops its loop while it is true.
     */
    boolean userSeeking = false;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new MusicPlaySeekListener(this);

    private View.OnClickListener playModeClickListener = new PlayModeClickListener(this);

    private View.OnClickListener playClickListener = new PlayPauseClickListener(this);

    private View.OnClickListener prevClickListener = new MusicPlayPrevClickListener(this);

    private View.OnClickListener nextClickListener = new NextClickListener(this);

    /**
     * 更新点赞的粉丝
     */
    private void updatePraiseUsers() {
        // An empty praise list is replaced by a new list, so the 1003 success branch can put the
        // current user at its front.
        if (CommonUtils.isEmptyList(detail.zuser)) {
            detail.zuser = new ArrayList<>();
            views.mPraiseUser.setVisibility(View.GONE);
        } else {
            views.mPraiseUser.setVisibility(View.VISIBLE);
            views.mPraiseUser.setUsers(detail.zuser);
            // A new listener is set on every refresh, for example after each successful praise.
            views.mPraiseUser.setListener(new MusicPlayListener(this));
        }
    }

    /**
     * Shows the current playback position and schedules the next refresh.
     */
    void updateProgress() {
        // The seek bar's scale comes from updateDuration, so the position and the duration are in
        // the same units. Removing queued ticks before posting stops repeated calls from piling up
        // ticks.
        if (playService != null) {
            views.mPlaySeekBar.setProgress(playService.getCurrentPosition());
            views.mCurrentTime.setText(CommonUtils.formatDuration(playService.getCurrentPosition()));
            progressHandler.removeCallbacks(progressTicker);
            progressHandler.postDelayed(progressTicker, 1000L);
        }
    }

    void updateDuration() {
        if (playService != null) {
            int duration = playService.getDuration();
            views.mTotalTime.setText(CommonUtils.formatDuration(duration));
            views.mPlaySeekBar.setMax(duration);
        }
    }

    void updatePlayButton() {
        if (playService != null && playService.isPlaying()) {
            views.mPlayButton.setImageResource(R.drawable.img_music_pause);
        } else {
            views.mPlayButton.setImageResource(R.drawable.img_music_play);
        }
    }

    /**
     * The duration goes first because SeekBar limits progress to its max; if the max were not set
     * yet, the position would be cut short.
     */
    void setPlayStatus() {
        updateDuration();
        updateProgress();
    }

    void setMusicTitle() {
        if (playService != null && playService.getCurrentMusic() != null) {
            views.mMusicTitle.setText(playService.getCurrentMusic().title);
        }
    }

    /**
     * Only calls updatePlayButton. The icon follows isPlaying, so with no service bound it shows
     * the play image.
     */
    void setPlayIcon() {
        updatePlayButton();
    }

    /**
     * The title bar carries the song's name, as onSuccess sets it for the detail. Song.artist is
     * not shown: downloaded songs keep their source URI there.
     */
    void setTitleBarTitle() {
        if (playService != null && playService.getCurrentMusic() != null) {
            getSupportTitleBar().setTitle(playService.getCurrentMusic().title);
        }
    }

    /**
     * A mode with no case leaves the icon as it was.
     */
    void updatePlayMode() {
        if (playService != null) {
            switch (playService.getPlayMode()) {
                case RANDOM:
                    views.mPlayModel.setImageResource(R.drawable.ic_random_play);
                    break;
                case SINGLE_REPEAT:
                    views.mPlayModel.setImageResource(R.drawable.ic_repeat_play);
                    break;
                case LISTING_REPEAT:
                    views.mPlayModel.setImageResource(R.drawable.ic_order_play);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every action below reads the detail, which is null until request 1001 has answered.
        if (detail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.music_praise:// 点赞
                // A guest gets the login dialog. A logged-in user sends request 1003, and its
                // success adds that user to the front of the praise list.
                User user = AppContext.getInstance().getUser();
                if (user == null) {
                    UnloginDialog.showUnloginDialog(this);
                } else {
                    CommonUtils.requestMusicAction(1003, this, detail.id, user.user_id, this);
                }
                break;
            case R.id.music_comment:// 评论
                CommonUtils.startCommentActivity(this, detail.title, detail.id);
                break;
            case R.id.music_download:// 下载
                Uri uri = Uri.parse(detail.url);
                DownloadRequest request = new DownloadRequest(uri);
                request.setId(detail.id);
                request.setTitle(detail.title);
                // getName keeps only the last path part of the title, so a title of a/b is saved
                // as b.mp3 in songDir.
                request.setLocalUri(Uri.parse(AppPaths.songDir + File.separator + new File(detail.title).getName() + ".mp3"));
                // Each code that addRequest returns picks a message; any code other than the three
                // known ones gets the same message as 10010.
                int requestId = DownloadManager.getInstance(this).addRequest(request);
                String msg = null;
                switch (requestId) {
                    case 10010:
                        msg = getString(R.string.joined_download_list);
                        break;
                    case 10011:
                        msg = getString(R.string.songs_download_list);
                        break;
                    case 10012:
                        msg = getString(R.string.songs_downloaded);
                        break;
                    default:
                        msg = getString(R.string.joined_download_list);
                        break;
                }

                // One Toast is created and then given new text on later taps, so repeated
                // downloads reuse the same toast.
                if (toast == null) {
                    toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
                break;
            case R.id.music_share:// 分享
                ShareContent shareContent = new ShareContent();
                // The title is the share_music format filled with the track title. The same text
                // goes to the chat title, the moments title and the Weibo text.
                String title = String.format(getString(R.string.share_music), detail.title);
                shareContent.setTitle(title);
                shareContent.setMomentsTitle(title);
                shareContent.setText(null);
                shareContent.setUrl("http://www.musicsite.example/m/music.php?id=" + detail.id);
                shareContent.setWeiboText(title + shareContent.getUrl());
                shareContent.setImageUrl(detail.pic);

                // The drawable loaded by ImageLoader is scaled to 100 by 100 pixels. If the image
                // view has no drawable yet, the launcher icon is shared instead.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) views.mMusicPic.getDrawable();
                Bitmap bitmap = null;
                if (bitmapDrawable != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), 100, 100, true);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                }
                shareContent.setImageData(bitmap);

                ShareMenuDialog dialog = new ShareMenuDialog(this);
                dialog.setShareContent(shareContent);
                dialog.show();
                break;
            case R.id.music_collect:// 收藏
                user = AppContext.getInstance().getUser();
                if (user == null) {
                    UnloginDialog.showUnloginDialog(this);
                } else {
                    // is_collect 0 means the track is not collected, so this sends request 1002 to
                    // add it; any other value sends request 1004 to remove it. Each success branch
                    // flips the flag and the icon.
                    if (detail.is_collect == 0) {
                        AsyncRequest asyncRequest = new AsyncRequest(this);
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("music_id", String.valueOf(detail.id));
                        paramMap.put("user_id", String.valueOf(user.user_id));
                        asyncRequest.send(1002, "http://www.musicsite.example/app/music.php?ac=addsc", paramMap,
                                ApiResponse.class, this);
                    } else {
                        CommonUtils.requestMusicActionAtUrl(1004, this, "http://www.musicsite.example/app/user.php?ac=dmcollect", detail.id, user.user_id, this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. The layout must exist before mListView is used, and the header views must
     * be injected before listeners are attached to them. The detail is requested last, once every
     * view it fills is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        getSupportTitleBar().showBackButton();

        serviceBinding = MusicServiceBinder.bind(this, serviceConnection);

        IntentFilter filter = new IntentFilter();
        filter.addAction(PLAY_ACTION);
        filter.addAction(CHANGE_ACTION);
        // The copy holds both actions that were added to filter.
        registerReceiver(playbackReceiver, new IntentFilter(filter));

        loadingView = getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        footerView = (LinearLayout) loadingView.findViewById(R.id.footer_view);

        View viewHeader = getLayoutInflater().inflate(R.layout.layout_music_play_header, null);
        // The header layout holds every id that MusicPlay needs, so injection must come before the
        // header is added and before any listener is set.
        ButterKnife.inject(views, viewHeader);
        mListView.addHeaderView(viewHeader);
        // An adapter with no comments lets the list show its header while request 1001 is still
        // pending.
        mListView.setAdapter(new CommentAdapter(this, null));

        views.mPrevButton.setOnClickListener(prevClickListener);
        views.mPlayButton.setOnClickListener(playClickListener);
        views.mNextButton.setOnClickListener(nextClickListener);
        views.mPlayModel.setOnClickListener(playModeClickListener);
        views.mPlaySeekBar.setOnSeekBarChangeListener(seekBarListener);
        views.mMusicCollect.setOnClickListener(this);

        // These views are found in the activity layout, not in the injected header.
        findViewById(R.id.music_download).setOnClickListener(this);
        findViewById(R.id.music_comment).setOnClickListener(this);
        findViewById(R.id.music_praise).setOnClickListener(this);
        findViewById(R.id.music_share).setOnClickListener(this);
        loadMusicFromIntent();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's binding and receiver registration. Clearing playService makes any late
        // callbacks skip their work.
        MusicServiceBinder.unbind(serviceBinding);
        unregisterReceiver(playbackReceiver);
        playService = null;
        super.onDestroy();
    }

    @Override
    public void onFailure(String message, int requestId) {
        showToast(message);
        switch (requestId) {
            case 1001:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sets the new intent first, so that loadMusicFromIntent reads the new music_id and not
        // the old one.
        setIntent(intent);
        loadMusicFromIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag does not start the loop again; a later updateProgress call has to do
        // that.
        paused = false;
    }

    @Override
    protected void onStop() {
        paused = true;
        super.onStop();
    }

    @Override
    public void onSuccess(Object object, int requestId) {
        CommentDetail comment;
        User user;
        switch (requestId) {
            case 1001:// 加载音乐详情回调
                detail = ((MusicDetailResponse) object).data;
                // When the response has no data, the screen closes, just as it does when request
                // 1001 fails.
                if (detail == null) {
                    finish();
                    return;
                }

                getSupportTitleBar().setTitle(detail.title);

                // 这里标题一样
                views.mMusicTitle.setText(detail.title);

                ImageLoader.getInstance().displayImage(detail.pic, views.mMusicPic);
                // 是否收藏 0:未收藏 1:已收藏
                if (detail.is_collect == 1) {
                    views.mMusicCollect.setImageResource(R.drawable.ic_music_collect_pressed);
                } else {
                    views.mMusicCollect.setImageResource(R.drawable.ic_music_collect_normal);
                }

                // 音乐的专辑文章
                if (detail.article != null) {
                    findViewById(R.id.article_view).setVisibility(View.VISIBLE);
                    final ArticleDetail article = detail.article;
                    views.mArticleTitle.setText(article.title);
                    views.mArticleContent.setText(article.brief);
                    views.mReadArticle.setOnClickListener(new ReadArticleClickListener(this, article));
                } else {
                    findViewById(R.id.article_view).setVisibility(View.GONE);
                }

                // 用户评论
                comment = new CommentDetail();
                comment.page = detail.page;
                comment.count = detail.count;
                comment.list = detail.comments;
                showComments(comment);

                updatePraiseUsers();

                // The load-more listener is attached only after the first page is shown.
                mListView.setLoadMoreListener(new NextPageListener(this));
                break;
            case 1002:// 喜欢
                // Flips the local flag, so the next click on the collect button sends request
                // 1004.
                detail.is_collect = 1;

                views.mMusicCollect.setImageResource(R.drawable.ic_music_collect_pressed);

                ApiResponse response = (ApiResponse) object;
                showToast(response.getMessage());

                break;
            case 1004:// 取消喜欢
                detail.is_collect = 0;

                views.mMusicCollect.setImageResource(R.drawable.ic_music_collect_normal);

                response = (ApiResponse) object;
                showToast(response.getMessage());

                break;
            case 1003:// 點贊
                // The current user's photo is copied into the pic field of the new praise entry.
                user = AppContext.getInstance().getUser();
                User praiseUser = new User();
                praiseUser.user_id = user.user_id;
                praiseUser.nick_name = user.nick_name;
                praiseUser.pic = user.photo;

                // Puts the user at index 0, so the newest praiser shows first.
                detail.zuser.add(0, praiseUser);
                updatePraiseUsers();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the header views. MusicPlayActivity$MusicPlay$$ViewInjector fills these fields from
     * the header layout in onCreate.
     */
    class MusicPlay {

        @InjectView(R.id.play_seekbar)
        public SeekBar mPlaySeekBar;

        @InjectView(R.id.praise_user)
        public PraiseListView mPraiseUser;

        @InjectView(R.id.ib_play)
        public ImageView mPlayButton;

        @InjectView(R.id.ib_next)
        public ImageView mNextButton;

        @InjectView(R.id.ib_play_model)
        public ImageButton mPlayModel;

        @InjectView(R.id.article_content)
        public TextView mArticleContent;

        @InjectView(R.id.tv_totle_time)
        public TextView mTotalTime;

        @InjectView(R.id.music_title)
        public TextView mMusicTitle;

        @InjectView(R.id.tv_current_time)
        public TextView mCurrentTime;

        @InjectView(R.id.article_title)
        public TextView mArticleTitle;

        @InjectView(R.id.music_img)
        public ImageView mMusicPic;

        @InjectView(R.id.ib_prev)
        public ImageView mPrevButton;

        @InjectView(R.id.music_collect)
        public ImageView mMusicCollect;

        @InjectView(R.id.read_article)
        public TextView mReadArticle;
    }
}
