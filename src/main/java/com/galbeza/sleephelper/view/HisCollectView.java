/*
 * Shows a caller-supplied list of AlbumMusic with a PlayMusicAdapter and makes no request. Callers
 * set the list and the play service before loadData. loadData copies music_id and mname into id
 * and title on each item and attaches the adapter, or calls showContent when the list is empty. On
 * detach the adapter, if one was built, is unregistered before the view's own teardown.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.PlayMusicAdapter;
import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.service.MusicPlayService;

import java.util.List;

@SuppressLint("InflateParams")
public class HisCollectView extends LazyPagerView {
    @InjectView(R.id.listview)
    public ListView mListView;
    private PlayMusicAdapter adapter;
    private List<AlbumMusic> musicList;
    private MusicPlayService playService;

    public HisCollectView(Context context) {
        super(context);
    }

    public HisCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_bg_listview, null);
    }

    /**
     * Redraws rows of the current adapter; before loadData has built one it does nothing.
     */
    public final void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void setPlayService(MusicPlayService playService) {
        this.playService = playService;
    }

    /**
     * The list is stored by reference, and loadData later changes its items in place.
     */
    public final void setMusicList(List<AlbumMusic> list) {
        musicList = list;
    }

    @Override
    public final void loadData() {
        if (!app.util.CommonUtils.isEmptyList(musicList)) {
            pause();
            int size = musicList.size();
            for (int i = 0; i < size; i++) {
                AlbumMusic sceneMusic = musicList.get(i);
                // The copy changes the caller's own objects, so id and title stay filled after
                // this view is gone.
                sceneMusic.id = sceneMusic.music_id;
                sceneMusic.title = sceneMusic.mname;
            }
            adapter = new PlayMusicAdapter(getContext(), musicList);
            adapter.setPlayService(playService);
            mListView.setAdapter(adapter);
        } else {
            showContent();
        }
    }

    @Override
    public final void onRelease() {

    }

    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null) {
            // unregister runs only when loadData built an adapter; an empty list leaves nothing to
            // unregister.
            adapter.unregister();
        }
        super.onDetachedFromWindow();
    }
}
