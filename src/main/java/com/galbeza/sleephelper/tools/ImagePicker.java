/*
 * Gets a square 300 by 300 bitmap from the gallery or the camera by chaining activity results.
 * pickImage or captureImage starts the first activity. The host Activity must forward its results
 * to onActivityResult, which starts the crop activity for a picked uri or for the captured temp
 * file. The crop result's bitmap then goes to the listener set by setListener. The camera path
 * depends on tempFile keeping its value between captureImage and the result.
 */
package com.galbeza.sleephelper.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取图片的通用方法。
 */
public final class ImagePicker
{

	/** 相机拍摄的照片存放的文件夹。 */
	private static File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/** 从相册选择照片。 */
	private static final int PICK_REQUEST_CODE = 3021;
	/** 裁剪选中的照片。 */
	private static final int CROP_REQUEST_CODE = 3025;
	/** 拍摄照片。 */
	private static final int CAMERA_REQUEST_CODE = 3023;

	/**
	 * 获取到 Bitmap 的回调。
	 */
	public interface PickCallback
	{
		/**
		 * Bitmap 获取结束。
		 * @param bitmap 获取到的 Bitmap。
		 */
		public void onImageReady(Bitmap bitmap);
	}

	/** 上下文。 */
	private Activity activity;
	/** 临时的存放拍摄照片的文件。 */
	private File tempFile;
	/** Bitmap选择的事件监听器。 */
	private PickCallback listener;

	/**
	 * 创建获取图片的对象。
	 * @param activity 上下文。
	 */
	public ImagePicker(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * 构造裁剪照片的 Intent。
	 * @param uri 要裁剪的照片的 uri。
	 * @return 构造好的 Intent。
	 */
	private static Intent buildCropIntent(Uri uri)
	{
		// Crops at a 1:1 aspect to 300x300; return-data puts the cropped bitmap in the result
		// Intent's data extra, which onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300); // 剪切的宽高
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true); // 返回数据

		return intent;
	}

	/**
	 * 启动裁剪照片的 Activity。
	 * @param file 要裁剪的文件。
	 * @param uri 要裁剪的文件的 uri。
	 */
	private void startCrop(File file, Uri uri)
	{
		try
		{
			Intent intent = null;
			// The file is used only when it has content; a missing or empty capture (length 0)
			// falls back to the uri, and with neither, nothing starts.
			if (file != null && file.length() != 0)
			{
				intent = buildCropIntent(Uri.fromFile(file));
			}
			else if (uri != null)
			{
				intent = buildCropIntent(uri);
			}

			if (intent != null)
			{
				// Any exception, including no activity for the crop action, is caught below, so
				// the listener is never called.
				activity.startActivityForResult(intent, CROP_REQUEST_CODE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 生成新的图片名称，通常用于保存拍摄的照片。
	 * @return 系统时间构成的照片名称。
	 */
	@SuppressLint("SimpleDateFormat")
	public static String newImageName()
	{
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, giving names like IMG_yyyy-MM-dd_HH-mm-ss.png; two calls
		// in the same second give the same name.
		SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss");

		return formatter.format(date) + ".png";
	}

	/**
	 * 从相册选择图片。
	 */
	public final void pickImage()
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, PICK_REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only the request code is checked, not a result code: a cancelled pick arrives with null data
	 * and is ignored, and a cancelled capture leaves an empty file that startCrop rejects.
	 */
	public final void onActivityResult(int requestCode, Intent data)
	{
		switch (requestCode)
		{
		case PICK_REQUEST_CODE:
			{
				if (data != null)
				{
					Uri uri = data.getData();
					startCrop(null, uri);
				}
			}
			break;
		case CAMERA_REQUEST_CODE:
			{

				if (tempFile != null)
				{
					startCrop(tempFile, null);
				}
			}
			break;
		case CROP_REQUEST_CODE:
			{
				if (data != null)
				{
					Bitmap bitmap;
					try
					{
						// A missing data extra gives null, which is still passed to the listener.
						bitmap = data.getParcelableExtra("data");

						if (listener != null)
						{
							listener.onImageReady(bitmap);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @param listener the listener to set
	 */
	public final void setListener(PickCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * 调起照相程序拍摄照片。
	 */
	public final void captureImage()
	{
		try
		{
			if (!cameraDir.exists())
			{
				cameraDir.mkdirs();
			}
			// Stored before the camera starts so that the CAMERA_REQUEST_CODE branch can crop it
			// later.
			tempFile = new File(cameraDir, newImageName());
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);

			// The output extra asks the camera to write the full photo to tempFile.
			cameraIntent.putExtra("output", Uri.fromFile(tempFile));
			activity.startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
