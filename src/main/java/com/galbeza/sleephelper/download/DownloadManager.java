/*
 * Gives the app one shared download controller that rejects a null request with
 * IllegalArgumentException and forwards every call to a single DownloadRequestQueue. The queue is
 * built on the first getInstance call, and building it loads the saved records.
 */
package com.galbeza.sleephelper.download;

import android.content.Context;

import java.util.List;

public class DownloadManager {	//下载控制，封装对外接口
    private static DownloadManager instance;
    private DownloadRequestQueue queue;

    private DownloadManager() {
    }

    private DownloadManager(Context context) {
    	queue=new DownloadRequestQueue(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {						//单例模式
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns the queue's code: 10010 when the task was queued, 10011 when the URI is already
     * downloading, 10012 when it finished and its file still exists.
     */
    public final int addRequest(DownloadRequest req) throws IllegalArgumentException {
        if(req == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        
        return queue.addDownload(req);
    }
    
    public final List<DownloadRequest> getDownloading() {
    	return queue.getDownloading();
    }
    
    public final List<DownloadRequest> getCompleted() {
    	return queue.getCompleted();
    }
    
    public final void pause(DownloadRequest req) throws IllegalArgumentException {
    	if(req == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        
    	queue.pauseDownload(req);
    }

    /**
     * Also empties the queue's downloading map, so the paused entries no longer appear in
     * getDownloading.
     */
    public final void pauseAll() {
    	queue.pauseAll();
    }
    
    public final void start(DownloadRequest req) throws IllegalArgumentException {
    	if(req == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
    	queue.startDownload(req);
    }
    
    public final void cancel(DownloadRequest req) throws IllegalArgumentException {
    	if(req == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        
    	queue.removeDownload(req);
    }
}
