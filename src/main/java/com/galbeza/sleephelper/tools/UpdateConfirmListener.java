/*
 * Handles the update button of the new-version dialog. On WiFi it starts UpdateService at once to
 * download the update's url. On any other network, or with none, it first shows UpdateManager's
 * network warning, whose confirm button starts the same download.
 */
package com.galbeza.sleephelper.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galbeza.sleephelper.bean.Update;
import com.galbeza.sleephelper.service.UpdateService;

/**
 * 确认更新按钮的事件监听器。
 */
final class UpdateConfirmListener
implements DialogInterface.OnClickListener
{

	/** 更新检测的返回值处理者。 */
	private UpdateResponseHandler handler;

	/** 更新信息。 */
	private final Update update;

	/**
	 * 创建用户确认下载应用程序按钮的监听者。
	 * @param handler 更新检测的返回值处理者。
	 * @param update 待更新的信息。
	 */
	UpdateConfirmListener(UpdateResponseHandler handler, Update update)
	{
		this.handler = handler;
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{

		// check WIFI status
		boolean wifiOk = false;
		// The context is reached through the handler's manager; a missing connectivity service or
		// no active network counts as not WiFi.
		ConnectivityManager connectivityManager = (ConnectivityManager) this.handler.manager.context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			NetworkInfo workingNetwork = connectivityManager.getActiveNetworkInfo();
			if (workingNetwork != null && workingNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			{
				wifiOk = true;
			}
		}

		if (!wifiOk)
		{
			UpdateManager.showNetworkHint(this.handler.manager, this.update);
		}
		else
		{

			Intent intent = new Intent(this.handler.manager.context, UpdateService.class);
			// Uses the same downloadurl key as DownloadClickListener, so both paths start the
			// service with the same input.
			intent.putExtra("downloadurl", this.update.url);
			this.handler.manager.context.startService(intent);
		}
	}
}
