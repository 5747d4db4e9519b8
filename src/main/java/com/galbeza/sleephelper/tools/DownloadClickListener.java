/*
 * Starts UpdateService with the update's url under the downloadurl extra when the user confirms.
 * It is attached to the non-WiFi warning from UpdateManager.showNetworkHint, so it does no network
 * check of its own.
 */
package com.galbeza.sleephelper.tools;

import android.content.DialogInterface;
import android.content.Intent;

import com.galbeza.sleephelper.bean.Update;
import com.galbeza.sleephelper.service.UpdateService;

/**
 * 确认下载应用程序新版本的事件监听器。
 */
final class DownloadClickListener
implements DialogInterface.OnClickListener
{
	/** 调用监听器的管理者对象。 */
	private UpdateManager manager;
	/** 更新信息。 */
	private final Update update;

	/**
	 * 创建一个下载监听器对象。
	 * @param manager 调用监听器的管理者对象。
	 * @param update 待更新的应用程序信息。
	 */
	DownloadClickListener(UpdateManager manager, Update update)
	{
		this.manager = manager;
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(this.manager.context, UpdateService.class);
		intent.putExtra("downloadurl", this.update.url);
		this.manager.context.startService(intent);
	}
}
