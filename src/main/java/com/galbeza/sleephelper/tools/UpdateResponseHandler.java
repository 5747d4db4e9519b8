/*
 * Callback for the version request. It compares the server's version number with the installed
 * version code, records the outcome in the app_update preference, and shows either the update
 * dialog or, when showMessage is set, a notice that the app is current. Failure messages are shown
 * only when showMessage is set.
 */
package com.galbeza.sleephelper.tools;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.bean.Update;
import com.galbeza.sleephelper.bean.UpdateResponse;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.network.ResponseCallback;

/**
 * 处理版本更新请求的返回结果。
 */
final class UpdateResponseHandler
implements ResponseCallback
{

	/** 管理者对象。 */
	final UpdateManager manager;

	/**
	 * 创建一个新的处理者对象。
	 * @param manager 管理者对象。
	 */
	UpdateResponseHandler(UpdateManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onFailure(String message, int code)
	{
		if (this.manager.showMessage)
		{
			com.renrelor.a.a.ToastUtils.show(this.manager.context, message);
		}
	}

	@Override
	public final void onSuccess(Object result, int code)
	{
		Update update = ((UpdateResponse) result).data;
		int currentVersion = app.util.CommonUtils.getVersionCode(this.manager.context);

		// For example, installed code 5 and verisions 6 shows the dialog; equal or higher
		// installed codes count as up to date.
		if (currentVersion < update.verisions)
		{
			app.util.CommonUtils.putBooleanPref(this.manager.context, "app_update", true);
			String content = update.up;

			// The dialog is kept on the manager so it belongs to the shared state.
			this.manager.dialog = new GlobalDialog(this.manager.context);
			this.manager.dialog.setCanceledOnTouchOutside(false);
			this.manager.dialog.setTitle(R.string.app_update);
			this.manager.dialog.setHtmlMessage(content);
			this.manager.dialog.setNegativeButton(R.string.next_time, null);
			this.manager.dialog.setPositiveButton(R.string.update, new UpdateConfirmListener(this, update));
			this.manager.dialog.show();
		}
		else
		{
			app.util.CommonUtils.putBooleanPref(this.manager.context, "app_update", false);
			if (this.manager.showMessage)
			{
				com.renrelor.a.a.ToastUtils.show(this.manager.context, R.string.already_newest);
			}
		}
	}
}
