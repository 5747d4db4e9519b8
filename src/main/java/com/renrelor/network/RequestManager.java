/*
 * Holds one process-wide sender backed by a pool of two core threads and at most three threads,
 * where an idle extra thread ends after five seconds. The pool uses a priority queue and
 * DiscardOldestHandler for rejections, and execute passes each request to that sender.
 */
package com.renrelor.network;

import android.content.Context;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求管理者
 */
public final class RequestManager {
    private RequestSender sender;
    private static RequestManager instance;

    private RequestManager(Context context) {
        // 30 is only the initial capacity; with no comparator, queued tasks are ordered by their
        // natural ordering and so must be Comparable.
        PriorityBlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<>(30);
        RequestThreadFactory threadFactory = new RequestThreadFactory();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 3, 5L, TimeUnit.SECONDS, taskQueue, threadFactory);
        threadPoolExecutor.setRejectedExecutionHandler(new DiscardOldestHandler());
        this.sender = new DefaultRequestSender(context, threadPoolExecutor);
    }

    /**
     * Returns null until init has run; each init call replaces the instance and builds a new pool.
     */
    public static RequestManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new RequestManager(context);
    }

    public final <T> void execute(NetworkRequest<T> request) {
        this.sender.submit(request);
    }
}
