/*
 * Thin wrappers around android.util.Log that drop every message while the public enabled flag is
 * false. The one-argument forms use the simple class name, Logger, as the tag.
 */
package com.galbeza.sleephelper.tools;

import android.util.Log;

/**
 * 记录程序运行中的日志信息。
 */
public class Logger
{
	/** 日志是否在 Log 中可见。 */
	public static boolean enabled = true;

	/** 默认的 tag。 */
	private static String tag = Logger.class.getSimpleName();

	/**
	 * 输出一段详细信息。
	 * @param content 要输出的内容。
	 */
	public static void verbose(String content)
	{
		verbose(tag, content);
	}

	/**
	 * The tag parameter hides the default tag field for this call.
	 */
	public static void verbose(String tag, String content)
	{
		if (enabled)
		{
			Log.v(tag, content);
		}
	}

	/**
	 * 输出一段调试信息。
	 * @param content 要输出的内容。
	 */
	public static void debug(String content)
	{
		debug(tag, content);
	}

	public static void debug(String tag, String content)
	{
		if (enabled)
		{
			Log.d(tag, content);
		}
	}
	
	/**
	 * 输出一段错误信息。
	 * @param content 要输出的内容。
	 */
	public static void error(String content)
	{
		error(tag, content);
	}

	public static void error(String tag, String content)
	{
		if (enabled)
		{
			Log.e(tag, content);
		}
	}
	
	/**
	 * Info exists only in this tagged form.
	 */
	public static void info(String tag, String content)
	{
		if (enabled)
		{
			Log.i(tag, content);
		}
	}
}
