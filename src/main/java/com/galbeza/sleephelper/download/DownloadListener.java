/*
 * Callbacks for a download's lifecycle; each one receives the request, and onProgress also
 * receives an int progress value.
 */
package com.galbeza.sleephelper.download;

public interface DownloadListener {
    public void onStart(DownloadRequest download);
    public void onProgress(DownloadRequest download, int progress);
    public void onSuccess(DownloadRequest download);
    public void onFailure(DownloadRequest download);
    public void onCancel(DownloadRequest download);
}
