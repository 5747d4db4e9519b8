package com.galbeza.sleephelper;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.galbeza.sleephelper.tools.Logger;

/**
 * Reloads the matching download list after a file is deleted.
 */
final class DownloadHandler extends Handler {

    private DownloadActivity activity;

    DownloadHandler(DownloadActivity a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // DELETE carries the deleted file name in obj as a non-null String.
            case FileObserver.DELETE:
                // 删除下载
                String filename = (String) msg.obj;
                // Temp files belong to the in-progress list and mp3 files to the completed list;
                // other names change nothing, nor does a delete before the service connection
                // has built the lists, which load the downloads when built.
                if (filename.endsWith(".temp")) {
                    Logger.error("delete download temp file");
                    if (activity.musicDownloadView != null)
                        activity.musicDownloadView.loadDownloads();
                    break;
                }
                if (filename.endsWith(".mp3")) {
                    Logger.error("delete download mp3 file");
                    if (activity.downloadListView != null)
                        activity.downloadListView.loadDownloads();
                }
                break;
            default:
                break;
        }
    }
}
