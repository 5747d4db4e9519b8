/*
 * Timer task that, on each run, asks its DownloadTask to report progress for the request, keyed by
 * the request's remote URI string.
 */
package com.galbeza.sleephelper.download;

import java.util.TimerTask;

final class DownloadProgressTask extends TimerTask {				//计时器任务，实现方法run，获取已下载长度
        private DownloadTask task;

        DownloadProgressTask(DownloadTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
        	task.reportProgress(task.request.getUri().toString());
        }
}
