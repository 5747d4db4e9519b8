/*
 * Wraps a download so its failure can be posted as a task: when run, it calls onFailure on the
 * request's listener, if one is set.
 */
package com.galbeza.sleephelper.download;

final class FailureRunnable implements Runnable {

    private final DownloadRequest download;

    FailureRunnable(final DownloadRequest download) {
        this.download = download;
    }

    @Override
    public final void run() {
        if (this.download.getListener() != null) {
            this.download.getListener().onFailure(this.download);
        }
    }
}
