/*
 * Watches a path and forwards only deletion events to an optional Handler, as a message whose what
 * is DELETE and whose obj is the path.
 */
package com.galbeza.sleephelper.observer;

import android.os.FileObserver;
import android.os.Handler;

import com.galbeza.sleephelper.tools.Logger;

/**
 * 监听歌曲文件的删除,并通过Handler通知
 */
public final class SongFileObserver extends FileObserver {
    /**
     * 状态更新通过handler处理
     */
    private Handler handler;

    public SongFileObserver(String path) {
        super(path);
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.DELETE:
                Logger.error("song file delete " + path);
                // 发送删除事件
                if (handler != null) {
                    // onEvent runs on the observer's own thread, and the Handler moves the notice
                    // to its looper's thread.
                    handler.obtainMessage(FileObserver.DELETE, path).sendToTarget();
                }
                break;
        }
    }

}
