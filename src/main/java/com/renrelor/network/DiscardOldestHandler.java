/*
 * When the pool rejects a task, this frees room by removing one queued task and cancelling its
 * request if it is a DefaultRequestSender.RequestTask. It then submits the rejected task again. A
 * pool that is shut down drops the rejected task without any notice.
 */
package com.renrelor.network;

import com.renrelor.exception.InternalException;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池拒绝执行方案：
 * 若当前线程池未关闭，则从消息队列中剔除一个排队中的任务并取消其请求，再重新提交被拒绝的任务。
 */
public final class DiscardOldestHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        if (!e.isShutdown()) {
            Runnable task = null;
            // An iterator over a priority queue visits elements in no particular order, so the
            // loop keeps whatever element it reaches last.
            if ((e.getQueue() instanceof PriorityBlockingQueue) || (e.getQueue() instanceof PriorityQueue)) {
                // 优先队列取迭代到的最后一个任务
                Iterator<Runnable> iterator = e.getQueue().iterator();
                while (iterator.hasNext()) {
                    task = iterator.next();
                }
                if (task != null) {
                    e.getQueue().remove(task);
                }
            } else {
                task = e.getQueue().poll();
            }
            // Only request tasks carry a request to cancel; any other removed runnable is simply
            // discarded.
            if (task != null && task instanceof DefaultRequestSender.RequestTask) {
                ((DefaultRequestSender.RequestTask) task).getRequest().cancelRequest(new InternalException("rejectedExecution:oldest request Discard"));
            }
            e.execute(r);
        }
    }
}
