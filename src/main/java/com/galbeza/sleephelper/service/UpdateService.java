/*
 * Downloads an update APK in the background and shows its progress in an ongoing notification.
 * onStartCommand reads the URL and title from the intent, posts the notification with id 0, checks
 * storage and starts a DownloadThread if none is running. The thread streams the file into
 * AppPaths.updateDir and reports progress, completion or failure through postStatus, which queues
 * each status as a message on handler. onDestroy interrupts a running download.
 */
package com.galbeza.sleephelper.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.app.AppPaths;
import com.galbeza.sleephelper.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service {
	Notification notification;
	NotificationManager notificationManager;

	/**
	 * Set by each start command and read by DownloadThread and getApkName; it stays null until the
	 * first non-null intent arrives.
	 */
	String downloadUrl;
	private String downloadTitle;
	private DownloadThread downloadThread;

	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadHandler(UpdateService.this);

	// what: 100 进度, 101 完成, 102 失败
	private void postStatus(int what, Object obj) {
		handler.obtainMessage(what, obj).sendToTarget();
	}

	/**
	 * The last path segment of the download URL, under which the APK is saved in updateDir.
	 */
	final String getApkName() {
		// Takes everything after the last '/', so a/b/app.apk gives app.apk; a URL with no '/' is
		// returned whole.
		return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: returning null means clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		// The interrupt makes the read loop return at its next check; the partly written file
		// stays on disk.
		if (downloadThread != null && downloadThread.isAlive()) {
			downloadThread.interrupt();
			downloadThread = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart by the system can deliver a null intent, which is ignored here.
		if (intent != null) {
			downloadUrl = intent.getStringExtra("downloadurl");
			downloadTitle = intent.getStringExtra("downloadtitle");
			if (TextUtils.isEmpty(downloadTitle)) {
				downloadTitle = getString(R.string.app_name);
			}
			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = getPackageName();
			long when = System.currentTimeMillis();
			notification = new Notification(icon, tickerText, when);
			notification.flags = Notification.FLAG_ONGOING_EVENT; // 设置为不可取消
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.notification_download);
			contentView.setTextViewText(R.id.notification_title, downloadTitle);
			contentView.setTextViewText(R.id.notification_percent, null);
			// The bar starts at 0 of a maximum of 100, on the same scale as the percent values
			// posted later.
			contentView.setProgressBar(R.id.notification_bar, 100, 0, false);
			contentView.setImageViewResource(R.id.notification_icon,
					icon);
			contentView.setTextViewText(R.id.notification_status,
					getString(R.string.waiting_download));
			notification.contentView = contentView;
			PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
					new Intent(), 0);
			notification.contentIntent = contentIntent;
			notificationManager.notify(0, notification);
			// Either failed storage check reports failure without starting a thread.
			if (!AppPaths.isStorageReady()) {
				Logger.error("no find sdcard");
				postStatus(102, null);
			} else if (!AppPaths.isExternalStorageMounted()) {
				Logger.error("sdcard no writtenable");
				postStatus(102, null);
			} else {
				// A second start during a download keeps the running thread; since run reads
				// downloadUrl only at its start, a new URL applies only to a later download.
				if (downloadThread == null || !downloadThread.isAlive()) {
					downloadThread = new DownloadThread();
					downloadThread.start();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	final class DownloadThread extends Thread {

		private UpdateService service;

		private DownloadThread() {
			super();
			this.service = UpdateService.this;
		}

		@Override
		public final void run() {

			File tempFile = new File(AppPaths.updateDir);
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}

			// The substring keeps the leading '/', as in /app.apk, yet File(parent, child) still
			// resolves it inside updateDir, giving the same name as getApkName.
			File saveFile = new File(tempFile, service.downloadUrl
					.substring(service.downloadUrl.lastIndexOf("/")));
			URL url;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;

			try {
				url = new URL(service.downloadUrl);

				conn = (HttpURLConnection) url.openConnection();
				// A timeout on connect or read surfaces as an IOException and is reported as a
				// failure.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000 /*
										 * milliseconds
										 */);

				// 设置请求的编码方式
				conn.setRequestProperty("Accept-Encoding", "identity");
				// 获取文件的大小
				int contentLength = conn.getContentLength();

				// Asking for identity encoding keeps the body uncompressed, so contentLength
				// matches the bytes counted; any status other than 200 is reported as failure.
				if (conn.getResponseCode() == 200) {

					is = conn.getInputStream();

					fos = new FileOutputStream(saveFile);

					// Copies in 1 KB chunks; count is a long, so 100 * count cannot overflow for
					// large files.
					byte[] buff = new byte[1024];
					int readSize = 0;
					long count = 0;
					int percent = 0;
					while ((readSize = is.read(buff)) != -1) {
						// An interrupt returns without posting completion, and the finally block
						// still closes everything.
						if (readSize == Integer.MIN_VALUE || isInterrupted()) {
							return;
						}
						fos.write(buff, 0, readSize);
						count += readSize;
						// The first chunk always posts 9; after that a step is posted only once
						// the real percentage reaches percent + 9, and percent grows by exactly 9
						// each time. With contentLength 10000 and 1024-byte reads, count 1024
						// posts 9, count 2048 is 20% and posts 18, and count 3072 is 30% and posts
						// 27, so the posted value trails the real progress.
						if (percent == 0
								|| (100 * count / contentLength - 9) >= 
										percent) {
							// 进度每增加9%发送通知让handler处理
							percent += 9;
							service.postStatus(100, Integer
									.valueOf(percent));
						}
					}

					// Posted once the stream ends normally, before the finally block closes the
					// file.
					service.postStatus(101, 100);
				} else {
					service.postStatus(102, null);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				service.postStatus(102, null);
			} catch (IOException e) {
				e.printStackTrace();
				service.postStatus(102, null);
			} finally {
				// Runs on every exit path, including the interrupt return; a failing close is only
				// logged.
				if (conn != null) {
					conn.disconnect();
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
