/*
 * Lists finished downloads from the DownloadManager instance as Song rows. loadData resets the
 * loaded flag, rebuilds the rows from getCompleted and then calls resume. The view registers
 * itself as the adapter's data listener, and run calls showContent once the adapter's items are
 * empty. The play service is copied into the adapter when it is created, so setPlayService must
 * come before loadDownloads.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.DownloadedMusicAdapter;
import com.galbeza.sleephelper.callback.Task;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.download.DownloadRequest;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.model.Song;
import com.galbeza.sleephelper.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DownloadListView extends LazyPagerView implements Task {
    @InjectView(R.id.listview)
    public ListView mListView;
    private DownloadedMusicAdapter adapter;
    private DownloadManager downloadManager;
    private MusicPlayService playService;

    public DownloadListView(Context context) {
        super(context);
        downloadManager = DownloadManager.getInstance(context);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_divider_listview, null);
    }

    @Override
    public final void loadData() {
        resetLoaded();
        // loadDownloads ends in either pause() or showContent(); resume() follows in both cases.
        loadDownloads();
        resume();
    }

    @Override
    public final void onRelease() {

    }

    /**
     * Does nothing before an adapter exists. It only redraws the current rows and does not query
     * getCompleted again; that needs loadDownloads.
     */
    public final void notifyDataChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public final void loadDownloads() {
        List<DownloadRequest> requests = downloadManager.getCompleted();
        if (!app.util.CommonUtils.isEmptyList(requests)) {
            pause();
            List<Song> list = new ArrayList<Song>();
            int c = requests.size();
            for (int i = 0; i < c; i++) {
                DownloadRequest request = requests.get(i);
                Song song = new Song();
                // Song fields are reused: musicId holds the request id and artist holds the source
                // URI string.
                song.musicId = request.getId();
                song.title = request.getTitle();
                song.path = request.getLocalUri().getPath().toString();
                song.artist = request.getUri().toString();
                list.add(song);
            }
            adapter = new DownloadedMusicAdapter(getContext(), list);
            adapter.setDataListener(this);
            // The service is copied at this point, so a later setPlayService does not reach an
            // adapter that already exists.
            adapter.setPlayService(playService);
            mListView.setAdapter(adapter);
        } else {
            // With no completed downloads the list keeps whatever adapter it had before.
            showContent();
        }
    }

    @Override
    public final void run() {
        // adapter is dereferenced without a check, so run needs loadDownloads to have built one.
        if (app.util.CommonUtils.isEmptyList(adapter.getItems())) {
            showContent();
        }
    }

    public final void setPlayService(MusicPlayService playService) {
        this.playService = playService;
    }
}
