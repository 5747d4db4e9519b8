/*
 * Uploads a bitmap as a multipart form post and reports the server's message. upload saves the
 * bitmap as a PNG in external storage and runs an UploadTask. The task shows the progress view,
 * calls postFile on a background thread, then dismisses the view and passes a non-null result to
 * the listener. postFile writes the form fields and the file, reads the JSON reply and deletes the
 * temporary file.
 */
package com.galbeza.sleephelper.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ApiResponse;
import com.galbeza.sleephelper.ui.ProgressView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件的通用接口。
 */
public class UploadFileManager
{

	/** tag。 */
	private static final String TAG = UploadFileManager.class.getSimpleName();
	/** 图像存放路径。 */
	private static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	/**
	 * 上传结束的回调。
	 */
	public interface UploadCallback
	{
		/**
		 * 上传结束。
		 * @param jsonString 服务器返回的消息。
		 */
		public void onUploaded(String jsonString);
	}

	/**
	 * 在后台上传文件。
	 */
	final class UploadTask extends AsyncTask
	{

		/** 要上传的文件。*/
		private File file;
		/** 上传的地址。 */
		private String url;
		/** 上传时表单的 name 域。 */
		private String name;
		/** 上传时携带的参数。 */
		private Map<String, String> params;

		/**
		 * 创建上传文件任务。
		 * 
		 * @param url 服务器接收文件的 URL。
		 * @param params 上传时携带的参数。
		 * @param file 要上传的文件。
		 * @param name 上传时表单的 name 域。
		 */
		public UploadTask(String url, Map<String, String> params, File file, String name)
		{
			this.file = file;
			this.url = url;
			this.name = name;
			this.params = params;
		}

		@Override
		protected final Object doInBackground(Object... params)
		{
			// The varargs from execute are ignored; every input comes from the constructor.
			return postFile(file, url, this.params, name);
		}

		@Override
		protected final void onPostExecute(Object result)
		{

			// One of three results arrives here: the server message, NETWORK_ERROR after an
			// IOException, or null, and null never reaches the listener.
			String message = (String) result;
			super.onPostExecute(result);

			// progressView belongs to the outer manager, so all tasks of one manager share it.
			progressView.dismiss();
			if (message != null && listener != null)
			{
				listener.onUploaded(message);
			}
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();

			progressView.show();
		}
	}

	/** 显示进度的对话框。 */
	private ProgressView progressView;
	/** 回调。 */
	private UploadCallback listener;

	/**
	 * 创建上传文件对象。
	 * @param context 上下文。
	 */
	public UploadFileManager(Context context)
	{
		progressView = new ProgressView(context);
	}

	/**
	 * 保存 Bitmap 到本地。
	 * @param bitmap 要保存的 Bitmap。
	 * @param name 要生成的文件的名称。
	 * @return 保存到本地的文件。
	 */
	private static File saveBitmap(Bitmap bitmap, String name)
	{
		// Any existing file with the same name is deleted first; PNG is lossless, so the quality
		// value of 100 has no effect.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		File file = new File(storageDir, name);
		if (file.exists())
		{
			file.delete();
		}

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			bitmap.compress(format, 100, out);
			out.close();
		}
		catch (IOException e)
		{
			// On failure the File is still returned, possibly missing or partly written, and the
			// upload goes ahead with it.
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * 上传文件到指定路径。
	 * 
	 * @param file 要上传的文件。
	 * @param path 服务器接收文件的地址。
	 * @param params 上传时携带的参数。
	 * @param fieldName 表单里文件标示的名称（field name）。
	 * @return 服务器返回的消息；网络失败时为 {@link ApiRequest#NETWORK_ERROR}。null，如果没有文件、响应码不是 200 或状态不是 0。
	 */
	private static String postFile(File file, String path, Map<String, String> params, String fieldName)
	{

		String result = null;
		// A random UUID boundary is unlikely to appear inside field values or file bytes.
		final String boundary = UUID.randomUUID().toString();
		final String prefix = "--";
		final String endLine = "\r\n";
		final String MULTIPART_FORM_DATA = "multipart/form-data";

		HttpURLConnection conn = null;
		try
		{
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();

			// Ten-second connect and read timeouts; a timeout throws an IOException and yields
			// NETWORK_ERROR.
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8"); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + boundary);

			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

			if (params != null)
			{
				StringBuffer fileBlock = new StringBuffer();

				for (String key : params.keySet())
				{
					String value = params.get(key);

					if (value != null)
					{
						// Each non-null parameter becomes one part; key a with value 1 gives
						// --<boundary> CRLF, the Content-Disposition line naming a, CRLF, a blank
						// line, then 1 CRLF. Null values are left out.
						fileBlock.append(prefix).append(boundary).append(endLine)
									.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(endLine)
									.append(endLine).append(value).append(endLine);
					}
				}

				// 开始向服务器写消息
				outStream.write(fileBlock.toString().getBytes("utf-8"));

				Logger.error(TAG, fileBlock.toString());
			}

			// Without a file the body is never closed and no response is read, so the result stays
			// null.
			if (file != null)
			{

				StringBuffer fileContent = new StringBuffer();
				fileContent.append(prefix);
				fileContent.append(boundary);
				fileContent.append(endLine);
				fileContent.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
							+ file.getName() + "\"" + endLine); // 添加文件头
				fileContent.append("Content-Type: application/octet-stream; charset=utf-8" + endLine);
				fileContent.append(endLine);

				outStream.write(fileContent.toString().getBytes("utf-8"));

				Logger.error(TAG, fileContent.toString());

				InputStream in = new FileInputStream(file);
				try
				{
					// Copies in 1024-byte chunks and writes only the n bytes read, so a short
					// final read sends no stale bytes.
					byte[] buffer = new byte[1024];
					int n = -1;
					while ((n = in.read(buffer)) != -1)
					{
						outStream.write(buffer, 0, n);
					}
				}
				finally
				{
					in.close();
				}

				// A CRLF ends the file bytes, then --<boundary>-- closes the multipart body.
				outStream.write(endLine.getBytes());
				StringBuffer end = new StringBuffer();
				end.append(prefix);
				end.append(boundary);
				end.append(prefix);
				end.append(endLine);
				outStream.write(end.toString().getBytes());
				outStream.flush();

				int res = conn.getResponseCode();
				Logger.error(TAG, "response code:" + res);

				if (res == 200)
				{
					Logger.error(TAG, "request success");
					InputStreamReader reply = new InputStreamReader(conn.getInputStream(), "utf-8");
					StringBuffer body = new StringBuffer();

					while (true)
					{
						int ch = reply.read();
						if (ch == -1)
						{
							break;
						}
						body.append((char) ch);
					}

					result = body.toString();
					Logger.error(TAG, "result : " + new String(result.getBytes(), "utf-8"));

					Gson gson = new Gson();
					ApiResponse response = gson.fromJson(result, ApiResponse.class);

					// Status 0 with a non-empty message returns that message; any other status, an
					// empty message or a non-200 code returns null.
					if (response.getStatus() == 0)
					{
						if (!TextUtils.isEmpty(response.getMessage()))
						{
							result = response.getMessage();
						}
						else
						{
							result = null;
						}
					}
					else
					{
						result = null;
					}

				}
				else
				{
					Logger.error(TAG, "request error");
					result = null;
				}
			}
		}
		catch (MalformedURLException e)
		{
			// MalformedURLException is caught before IOException, so a bad URL leaves the result
			// null instead of NETWORK_ERROR.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			result = ApiRequest.NETWORK_ERROR;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}

		// The temporary file from saveBitmap is removed after every attempt, whether it succeeded
		// or not.
		if (file.exists())
		{
			file.delete();
		}

		return result;
	}

	/**
	 * @param listener the listener to set
	 */
	public final void setListener(UploadCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * 上传 Bitmap 到指定路径。
	 * 
	 * @param url 上传的地址。
	 * @param params 除了文件，上传的其它数据。
	 * @param bitmap 要上传的 Bitmap。
	 * @param name 上传时表单的 name 域。
	 */
	public final void upload(String url, Map<String, String> params, Bitmap bitmap, String name)
	{

		// Names come from the current second, so uploads started in the same second reuse one file
		// name.
		String fileName = ImagePicker.newImageName();
		File file = saveBitmap(bitmap, fileName);
		new UploadTask(url, params, file, name).execute();
	}
}
