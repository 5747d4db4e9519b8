/*
 * When run, reports a download's start to its listener's onStart, skipping the call if no listener
 * is set.
 */
package com.galbeza.sleephelper.download;

final class StartRunnable implements Runnable {

	private final DownloadRequest download;

	StartRunnable(DownloadRequest download) {
		this.download = download;
	}

	public final void run() {
		if (this.download.getListener() != null) {
			this.download.getListener().onStart(this.download);
		}
	}
}
