/*
 * Entry point for the version check. checkUpdateDelayed stores the showMessage flag and posts an
 * UpdateCheckTask. That task sends the request with this manager's callback, an
 * UpdateResponseHandler, which shows the update dialog. The package-private fields are the shared
 * state that these helper classes read and write.
 */
package com.galbeza.sleephelper.tools;

import android.content.Context;
import android.os.Handler;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.Update;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.network.ResponseCallback;

/**
 * 检查应用程序版本的管理类。
 */
public class UpdateManager {

	/** 上下文。 */
	Context context;

	/** 全局对话框。 */
	GlobalDialog dialog;
	/** 网络访问回调。 */
	ResponseCallback callback = new UpdateResponseHandler(this);
	/** 如果没有最新版本是否显示消息。 */
	boolean showMessage;

	/**
	 * 创建版本管理对象。
	 * 
	 * @param context 上下文。
	 */
	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 提示当前不是 WIFI 网络，确认后下载新版本。
	 * 
	 * @param manager 管理者对象。
	 * @param update 待更新的信息。
	 */
	static void showNetworkHint(UpdateManager manager, Update update) {
		// The warning cannot be closed by touching outside it; cancel does nothing and update
		// starts the download.
		GlobalDialog confirmDialog = new GlobalDialog(manager.context);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setTitle(R.string.prompt);
		confirmDialog.setMessage(R.string.network_hint_content);
		confirmDialog.setNegativeButton(R.string.cancel, null);
		confirmDialog.setPositiveButton(R.string.update, new DownloadClickListener(manager, update));
		confirmDialog.show();
	}

	/**
	 * 延迟 1 秒后检查应用程序版本，没有新版本时不显示消息。
	 */
	public final void checkUpdate() {
		checkUpdateDelayed(false, 1000);
	}

	/**
	 * 延迟一定时间后检查应用程序版本。
	 * 
	 * @param showMessage 如果没有新版本是否显示消息提示。
	 * @param delayedMillis 延迟时间，以毫秒为单位。
	 */
	public final void checkUpdateDelayed(boolean showMessage, int delayedMillis) {

		this.showMessage = showMessage;
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, usually the main thread.
		new Handler().postDelayed(new UpdateCheckTask(this), delayedMillis);
	}
}
