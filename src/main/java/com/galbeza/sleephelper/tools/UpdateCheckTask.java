/*
 * A Runnable that UpdateManager posts with a delay. When it runs, it reads the manager's context,
 * showMessage flag and callback at that moment and sends the version request through AsyncRequest,
 * which parses the reply as UpdateResponse.
 */
package com.galbeza.sleephelper.tools;

import android.content.Context;

import com.galbeza.sleephelper.bean.UpdateResponse;
import com.galbeza.sleephelper.network.AsyncRequest;
import com.galbeza.sleephelper.network.ResponseCallback;

final class UpdateCheckTask
implements Runnable
{
	private UpdateManager manager;

	/**
	 * 创建一个检测版本的任务。
	 * @param manager 管理者对象。
	 */
	UpdateCheckTask(UpdateManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void run()
	{
		Context context = this.manager.context;
		boolean showMessage = this.manager.showMessage;
		ResponseCallback callback = this.manager.callback;

		AsyncRequest req = new AsyncRequest(context);
		req.setShowMessage(showMessage);
		req.request("http://www.app-server.example/app/index.php?ac=version", null, UpdateResponse.class, callback);
	}
}
