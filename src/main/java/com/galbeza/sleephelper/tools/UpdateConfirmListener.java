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
	private UpdateResponseHandler outer;

	/** 更新信息。 */
	private final Update update;

	/**
	 * 创建用户确认下载应用程序按钮的监听者。
	 * @param handler 更新检测的返回值处理者。
	 * @param update 待更新的信息。
	 */
	UpdateConfirmListener(UpdateResponseHandler handler, Update update)
	{
		this.outer = handler;
		this.update = update;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{

		// check WIFI status
		boolean wifiOk = false;
		ConnectivityManager connectivManager = (ConnectivityManager) this.outer.manager.context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivManager != null)
		{
			NetworkInfo workingNetwork = connectivManager.getActiveNetworkInfo();
			if (workingNetwork != null && workingNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			{
				wifiOk = true;
			}
		}

		if (!wifiOk)
		{
			UpdateManager.showNetworkHint(this.outer.manager, this.update);
		}
		else
		{

			Intent intent = new Intent(this.outer.manager.context, UpdateService.class);
			intent.putExtra("downloadurl", this.update.url);
			this.outer.manager.context.startService(intent);
		}
	}
}
