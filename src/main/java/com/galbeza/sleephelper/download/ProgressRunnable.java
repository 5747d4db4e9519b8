/*
 * Holds a download and a progress value fixed at construction, and when run passes both to the
 * listener's onProgress if a listener is set.
 */
package com.galbeza.sleephelper.download;

final class ProgressRunnable implements Runnable {

    private final DownloadRequest download;
    private final int progress;

    ProgressRunnable(DownloadRequest download, int progress) {
        this.download = download;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (this.download.getListener() != null) {
            this.download.getListener().onProgress(this.download, this.progress);
        }
    }
}
