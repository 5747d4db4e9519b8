/*
 * A thread that prepares a Looper and runs its message loop until that loop is quit.
 */
package com.galbeza.sleephelper.tools;

import android.os.Looper;

final class LooperThread
extends Thread
{
	@Override
	public final void run()
	{
		// 在新线程中启动消息循环
		Looper.prepare();
		Looper.loop();
	}
}
