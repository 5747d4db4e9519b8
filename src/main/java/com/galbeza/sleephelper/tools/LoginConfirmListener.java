/*
 * A dialog button listener that calls CommonUtils.startLoginActivity with the stored context,
 * whichever button was pressed.
 */
package com.galbeza.sleephelper.tools;

import android.content.Context;
import android.content.DialogInterface;

final class LoginConfirmListener
implements DialogInterface.OnClickListener
{
	private final Context context;

	LoginConfirmListener(Context context)
	{
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		app.util.CommonUtils.startLoginActivity(this.context);
	}
}
