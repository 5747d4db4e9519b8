/*
 * Task that tells a download's listener, when one is set, that the download succeeded by calling
 * onSuccess.
 */
package com.galbeza.sleephelper.download;

final class SuccessRunnable implements Runnable {

    private final DownloadRequest download;
    
    SuccessRunnable(DownloadRequest download) {
        this.download = download;
    }
    
    public final void run() {
        if (download.getListener() != null) {
            download.getListener().onSuccess(download);
        }
    }

}
