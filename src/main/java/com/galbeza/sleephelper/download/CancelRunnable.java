/*
 * Wraps a download so its listener's onCancel can be posted as a task; it does nothing when no
 * listener is set.
 */
package com.galbeza.sleephelper.download;

final class CancelRunnable implements Runnable {

    private final DownloadRequest download;
    CancelRunnable(DownloadRequest download) {
        this.download =download;
    }
    
    public final void run() {
        if (download.getListener() != null) {
            download.getListener().onCancel(download);
        }
    }

}
