/*
 * Records uncaught exceptions to a text file on external storage and then shuts the app down. init
 * registers the singleton as the default handler and keeps whatever handler was set before. When a
 * thread dies, uncaughtException collects the package version and every Build field into the
 * shared infos map, and saveCrashLog writes those pairs and the cause chain to a timestamped file.
 * It then deletes .txt files in the internal files directory, waits three seconds, finishes all
 * activities and hands the exception to the earlier handler.
 */
package com.galbeza.sleephelper.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.galbeza.sleephelper.app.ActivityStack;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * 捕获应用程序中未捕获的异常。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/** 存放异常信息的本地路径。 */
	private static final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** 单例。 */
	private static CrashHandler instance;

	/** 当前上下文。 */
	private Context context;

	/** 存放异常信息的字典。 */
	private Map<String, String> infos = new HashMap<String, String>();

	/** 日期格式。 */
	private DateFormat dateFormat;

	/** 注册前的默认异常捕获者，记录后交给它结束进程。 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 创建异常捕获者。
	 */
	private CrashHandler()
	{
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	}

	/**
	 * 获取单例。
	 */
	public static CrashHandler getInstance()
	{
		// Created on the first call; later calls return the same object, so the infos map and the
		// saved previous handler are shared.
		if (instance == null)
		{
			instance = new CrashHandler();
		}

		return instance;
	}

	/**
	 * 保存错误信息到本地文件。
	 * @return 保存到的文件名。
	 */
	private String saveCrashLog(Throwable ex)
	{

		// Stays null when writing fails, so a null return from the catch path means no file was
		// written.
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		// Each gathered pair goes first, one per line, for example versionCode=12.
		for (Map.Entry<String, String> entry : infos.entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace already prints the Caused by chain, so the loop below adds each cause's
		// trace again as a separate block.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null)
		{
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		// Closing flushes the PrintWriter so the StringWriter holds the whole trace before it is
		// appended.
		printWriter.close();
		sb.append(writer.toString());

		try
		{
			long timeStamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name combines the formatted second and the millisecond count,
			// crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.txt, so two crashes in the same second get
			// different files.
			fileName = "crash-" + time + "-" + timeStamp + ".txt";

			// When external storage is not mounted nothing is written, but the name built above is
			// still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				String path = storagePath + File.separator + "crash";
				File crashDir = new File(path);
				if (!crashDir.exists())
				{
					// If mkdirs fails, the FileOutputStream below throws and the catch returns
					// null.
					crashDir.mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);
				try
				{
					fos.write(sb.toString().getBytes());
				}
				finally
				{
					// Closed in finally so the stream is released even when write throws.
					fos.close();
				}
			}
		}
		catch (Exception e)
		{
			L.e("CrashHandleran error occured while writing file...", e.getLocalizedMessage());
			fileName = null;
		}

		return fileName;
	}

	/**
	 * 初始化在应用程序中注册异常捕获者。
	 * @param context 上下文。
	 */
	public final void init(Context context)
	{
		this.context = context;
		// This check stops a second init call from saving this handler as its own predecessor,
		// which would make the last step call itself again.
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
		{
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex)
	{
		Context context;

		if (ex != null)
		{

			new LooperThread().start();
			context = this.context;

			try
			{
				// Needs the context stored by init; a missing versionName is recorded as "not
				// set".
				PackageManager manager = context.getPackageManager();
				PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (packageInfo != null)
				{
					String versionName = packageInfo.versionName == null ? "not set" : packageInfo.versionName;
					String versionCode = String.valueOf(packageInfo.versionCode);
					infos.put("versionName", versionName);
					infos.put("versionCode", versionCode);
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				L.e("CrashHandlerError while collect package info", e.getLocalizedMessage());
			}
			// Every field declared on Build, such as MODEL, is read by reflection and stored under
			// its name; a field whose read or toString fails is skipped by the catch.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields)
			{
				try
				{
					field.setAccessible(true);
					infos.put(field.getName(), field.get(null).toString());
					L.d("CrashHandler", field.getName() + " : " + field.get(null));
				}
				catch (Exception e)
				{
					L.e("CrashHandlerError while collect crash info", e.getLocalizedMessage());
				}
			}
			saveCrashLog(ex);

			context = this.context;
			String[] files;
			// Lists .txt files in the internal files directory, not the external crash directory
			// written above, and deletes each one; the TreeSet only fixes the deletion order.
			files = context.getFilesDir().list(new TxtFilter());
			if (files != null && files.length > 0)
			{
				TreeSet<String> sortedFiles = new TreeSet<String>();
				sortedFiles.addAll(Arrays.asList(files));
				for (String fileName : sortedFiles)
				{
					File file = new File(context.getFilesDir(), fileName);
					file.delete();
				}
			}
		}

		try
		{
			Thread.sleep(3000);
		}
		catch (InterruptedException e)
		{
			L.e("CrashHandler", e.getLocalizedMessage());
		}

		// After all activities are finished, the saved previous handler, if any, still receives
		// the exception, even when ex was null.
		ActivityStack.getInstance().finishAll();
		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
