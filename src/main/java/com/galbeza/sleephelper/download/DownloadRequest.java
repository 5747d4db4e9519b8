package com.galbeza.sleephelper.download;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * A single download and its progress state. Requests sort by priority first, then by sequence, so
 * they can be used in a priority queue.
 */
public final class DownloadRequest implements Comparable {

    // 下载Id
    private int id;
    
    // 本地存储地址
    private Uri localUri;
    
    // 原始下载地址
    private Uri uri;
    
    // 下载的标题
    private String title;
    
    // 下载大小
    private long totalBytes;
    
    // 最后更新时间
    private long lastModifiedTime;
    
    // 下载的状态
    private int status;
    
    // 是否暂停
    private boolean paused;
    
    // 当前下载大小
    private long currentBytes;

    private DownloadListener listener;
    
    public final int getId() {
        return this.id;
    }

    public final DownloadRequest setLocalUri(Uri uri) {
        this.localUri = uri;
        return this;
    }

    public final DownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Sequence breaks ties between equal priorities. Lower values sort first, which gives FIFO
     * order when sequences are assigned in arrival order.
     */
    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
    
    public final long getLastModifiedTime() {
        return this.lastModifiedTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Also measures the speed: bytes per second over the last second or more of progress.
     */
    public final void setCurrentBytes(long currentBytes) {
        long now = SystemClock.elapsedRealtime();
        if (speedTime == 0 || currentBytes < speedBytes) {
            speedTime = now;
            speedBytes = currentBytes;
        } else if (now - speedTime >= 1000) {
            speed = (currentBytes - speedBytes) * 1000 / (now - speedTime);
            speedTime = now;
            speedBytes = currentBytes;
        }
        this.currentBytes = currentBytes;
    }

    private long speed;
    private long speedBytes;
    private long speedTime;

    public final long getSpeed() {
        return speed;
    }
    
    /**
     * Priority values. Requests will be processed from higher priorities to lower priorities, in FIFO
     * order.
     */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final long getCurrentBytes() {
        return currentBytes;
    }

    /** Counter used for ordering requests that have the same priority. */
    private int sequence;
    
    public final int getSequence() {
        return sequence;
    }

    private Priority priority = Priority.NORMAL;

    public final int getStatus() {
        return status;
    }

    public final DownloadListener getListener() {
        return listener;
    }

    /**
     * 获取下载的地址
     */
    public final Uri getUri() {
        return this.uri;
    }

    /**
     * 获取本地存储的地址
     */
    public final Uri getLocalUri() {
        return localUri;
    }

    /**
     * 暂停下载
     */
    public final void pause() {
        this.paused = true;
    }

    /**
     * 恢复下载
     */
    public final void resume() {
        this.paused = false;
    }

    /**
     * 是否已暂停下载
     */
    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * 请求的http头
     */
    private HashMap<String, String> requestHeaders;
    /**
     * Returns the live map, so headers that callers add stay on this request.
     */
    public final HashMap<String, String> getRequestHeaders() {
        return this.requestHeaders;
    }

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException();
        }

        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        
        this.requestHeaders = new HashMap<String, String>();
        this.status = 1;
        this.uri = uri;
    }

    /**
     * Compares this object to the given object (Used to order objects in the priority queue).
     * 
     * @param other The other object to compare to
     * @return a negative value if this object comes before the given object, a positive value if
     *         it comes after it, zero otherwise
     */
    @Override
    public final int compareTo(Object other) {
        // Higher priority sorts first: this HIGH (ordinal 2) against NORMAL (1) gives 1 - 2 = -1.
        // Equal priorities fall back to sequence, e.g. 3 - 5 = -2.
        DownloadRequest right = (DownloadRequest) other;
        Priority left = this.priority;
        return left == right.priority ? this.sequence - right.sequence :
                right.priority.ordinal() - left.ordinal();
    }

    /**
     * Each call returns a fresh policy, so attempt counts and timeouts are never shared between
     * requests.
     */
    public static RetryPolicy newRetryPolicy() {
        return new RetryPolicy();
    }
}
