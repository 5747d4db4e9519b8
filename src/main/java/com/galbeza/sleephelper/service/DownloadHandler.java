/*
 * Updates the download notification from UpdateService messages. Message 100 shows progress, 102
 * marks failure, and 101 marks completion and launches the package installer for the downloaded
 * file. Each case edits the notification's RemoteViews in place and re-posts it with id 0, so it
 * replaces the same notification each time.
 */
package com.galbeza.sleephelper.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.app.AppPaths;

import java.io.File;

final class DownloadHandler extends Handler {
	private UpdateService service;

	DownloadHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// msg.obj must be a boxed Integer. The bar's maximum is 100, so 42 shows "42%" and
			// fills 42 of 100.
			int percent = (Integer) msg.obj;
			RemoteViews views = service.notification.contentView;
			views.setTextViewText(R.id.notification_percent, new StringBuilder(String.valueOf(percent)).append("%").toString());
			views.setProgressBar(R.id.notification_bar, 100, percent, false);
			views.setTextViewText(R.id.notification_status, service.getString(R.string.downloading));
			service.notificationManager.notify(0, service.notification);
			break;
		case 102:
			service.notification.contentView.setTextViewText(R.id.notification_status, service.getString(R.string.download_failed));
			// Assigning the flag replaces any other flags, so the notification now clears when
			// tapped.
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(0, service.notification);
			break;
		case 101:
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			views = service.notification.contentView;
			views.setTextViewText(R.id.notification_status, service.getString(R.string.complete_download));
			// On completion the percent text is cleared and the bar is shown full.
			views.setTextViewText(R.id.notification_percent, null);
			views.setProgressBar(R.id.notification_bar, 100, 100, false);
			// The APK path is built from AppPaths.updateDir, a file separator and the name
			// returned by getApkName.
			String path = new StringBuilder(String.valueOf(AppPaths.updateDir)).append(File.separator).append(service.getApkName()).toString();
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The same VIEW intent becomes the notification's tap action and is also started at
			// once. The installer therefore opens now and can be reopened from the notification.
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
			service.notification.contentIntent = contentIntent;
			service.notificationManager.notify(0, service.notification);
			service.startActivity(intent);
			break;
		}
	}
}
