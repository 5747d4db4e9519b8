/*
 * Downloads one DownloadRequest over HttpURLConnection, resuming from a temp file. run loops over
 * transfer, retrying on IOException as the RetryPolicy allows. After the first status check it
 * ends in one of complete, stop or fail, and each of these sets finished and hands the request to
 * the delivery. While bytes flow, a daemon Timer runs DownloadProgressTask every 500 ms, and that
 * task calls reportProgress from the timer thread. For that reason reportProgress and the ending
 * methods are synchronized and bytesWritten is volatile.
 */
package com.galbeza.sleephelper.download;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * One transfer of a request, run on the queue's worker thread. Bytes go to "<local path>.temp",
 * which is renamed to the local path once the whole body is in. Statuses set here: 2 started,
 * 4 connecting, 8 running, 16 successful, 32 failed, 256 paused.
 */
final class DownloadTask implements Runnable {	//下载任务，负责一个下载项目的传输

	final DownloadRequest request;
	private final DownloadRequestQueue.DownloadDelivery delivery;
	// A fresh policy per task: one retry with a doubled timeout, then the task fails.
	private final RetryPolicy retryPolicy = DownloadRequest.newRetryPolicy();
	private final DownloadDataHelper dataHelper;
	// Length of the temp file, counted by the transfer loop and read by the progress timer.
	private volatile long bytesWritten;
	// Set once the task has stopped, failed or completed, so late timer ticks write nothing.
	private boolean finished;

	DownloadTask(DownloadRequest request, DownloadRequestQueue.DownloadDelivery delivery) {
		this.request = request;
		this.delivery = delivery;
		// The queue created DatabaseHelper's single instance first, so this shares its database.
		this.dataHelper = new DownloadDataHelper(AppContext.getInstance());
	}

	/**
	 * A request finished by an earlier task is left alone. A paused request stops before any
	 * connection. An IOException costs one retry; with no retries left the task fails.
	 */
	@Override
	public final void run() {
		if (request.getStatus() == 16) {
			return;
		}
		// Example: /x/a.mp3 downloads into /x/a.mp3.temp. The temp file's length, 0 when it does
		// not exist, is where a resume starts.
		File temp = new File(request.getLocalUri().toString() + ".temp");
		bytesWritten = temp.length();
		request.setStatus(2);
		// Every pass opens a new connection. A retry resumes from whatever the failed pass left,
		// because transfer reads the temp length again.
		while (true) {
			if (request.isPaused()) {	//暂停：保留临时文件，恢复时继续下载
				stop();
				return;
			}
			try {
				if (transfer(temp)) {
					complete(temp);
				} else {
					stop();
				}
				return;
			} catch (IOException e) {
				Logger.error("Download error " + e.getMessage());
				// A pause during a failed transfer does not use up a retry; the next pass sees the
				// pause and stops.
				if (!request.isPaused()) {
					try {
						retryPolicy.retry();	//按RetryPolicy重试，超过次数则失败
					} catch (MaxRetriesExceededException ex) {
						fail();
						return;
					}
				}
			}
		}
	}

	/**
	 * Returns true when the whole body is in the temp file, false when the request was paused.
	 * Bytes already in the temp file are asked for again only from their end (Range header); a
	 * 200 answer means the server sent everything, so the temp file starts over.
	 */
	private boolean transfer(File temp) throws IOException {
		long existing = temp.length();
		// Example: a total of 1000 with a 1000-byte temp file needs no request, and complete
		// renames the file. A total of 0 or less means the size is unknown, so a connection is
		// always made.
		if (request.getTotalBytes() > 0 && existing >= request.getTotalBytes()) {
			bytesWritten = existing;
			return true;
		}
		request.setStatus(4);
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
		// The timeouts are read from the policy on each pass, so a retry uses the policy's new
		// value.
		connection.setConnectTimeout(retryPolicy.getTimeoutMs());
		connection.setReadTimeout(retryPolicy.getTimeoutMs());
		Iterator<Map.Entry<String, String>> iter = request.getRequestHeaders().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> header = iter.next();
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		// Range is set after the request's own headers, so it replaces any Range they carry.
		if (existing > 0) {
			connection.setRequestProperty("Range", "bytes=" + existing + "-");	//断点续传
		}
		InputStream in = null;
		FileOutputStream out = null;
		Timer timer = null;
		try {
			int code = connection.getResponseCode();
			// Example: the temp file holds 400 bytes. A 206 answer appends from byte 400. A 200
			// answer sets existing to 0, so the file is overwritten. Any other code, 416 included,
			// throws and is retried.
			if (code == 200) {
				existing = 0;
			} else if (code != 206) {
				throw new IOException("HTTP " + code);
			}
			// Example: a 206 answer of 600 bytes after 400 gives a total of 1000. A length of -1
			// means unknown: the old total stays and the short-read check below is skipped.
			int length = connection.getContentLength();
			if (length >= 0) {
				request.setTotalBytes(existing + length);
			}
			File parent = temp.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			in = connection.getInputStream();
			// The file is appended to only when resuming; with false it is truncated.
			out = new FileOutputStream(temp, existing > 0);
			bytesWritten = existing;
			request.setStatus(8);
			// reportProgress runs once right away, so the row and the first progress exist before
			// the first timer tick at 500 ms.
			reportProgress(request.getUri().toString());	//写入下载记录
			delivery.postStart(request);
			// A daemon timer does not keep the process alive; the finally block cancels it on
			// every exit path.
			timer = new Timer(true);
			timer.schedule(new DownloadProgressTask(this), 500, 500);
			byte[] buffer = new byte[8192];
			int count;
			// The pause flag is checked before each read, so a pause takes effect after at most
			// one more chunk, or once a blocked read returns.
			while (!request.isPaused() && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				bytesWritten += count;
			}
			if (request.isPaused()) {
				return false;
			}
			// Example: a total of 1000 with the stream ending at 900 throws, and the next pass
			// asks for bytes=900-.
			if (length >= 0 && bytesWritten < request.getTotalBytes()) {
				throw new IOException("Connection closed at " + bytesWritten + " bytes");
			}
			return true;
		} finally {
			// This cleanup runs on return and on exceptions. A failure closing the output
			// propagates as an IOException and leads to a retry, while errors closing the input
			// are dropped.
			if (timer != null) {
				timer.cancel();
			}
			if (out != null) {
				out.close();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			connection.disconnect();
		}
	}

	/**
	 * Called by DownloadProgressTask with the request's http uri, the key of its row. Copies the
	 * byte count into the request (which also measures the speed) and reports progress. The
	 * delivery's postProgress deletes the row, and the insert puts back the current one.
	 */
	final synchronized long reportProgress(String uri) {
		// Ticks after the end or during a pause write nothing, but the count is still returned.
		if (!finished && !request.isPaused()) {
			request.setCurrentBytes(bytesWritten);
			long total = request.getTotalBytes();
			// Example: 250 of 1000 bytes posts 25, and an unknown total posts 0. The
			// multiplication happens in long, so a large file does not overflow before the
			// division.
			delivery.postProgress(request, total > 0 ? (int) (bytesWritten * 100 / total) : 0);
			dataHelper.insert(request);
		}
		return bytesWritten;
	}

	/**
	 * The row is written once more with status 16 before postComplete moves the request to the
	 * completed list and updates it. The queue lists its downloads under the delivery's lock, so
	 * no list sees the temp file gone while the request is still downloading.
	 */
	private synchronized void complete(File temp) throws IOException {
		File file = new File(request.getLocalUri().toString());
		// Any file already at the local path is deleted first, so the rename can put the download
		// in its place.
		if (file.exists()) {
			file.delete();
		}
		synchronized (delivery) {
			if (!temp.renameTo(file)) {	//下载完成，临时文件改为正式文件
				throw new IOException("Cannot rename " + temp);
			}
			request.setTotalBytes(bytesWritten);
			request.setStatus(16);
			// finished is still false at this point, so this call writes the row with status 16
			// before it is set.
			reportProgress(request.getUri().toString());
			finished = true;
			delivery.postComplete(request);
		}
	}

	/**
	 * The temp file stays, so a later start continues from its end. postStop saves the row.
	 */
	private synchronized void stop() {
		finished = true;
		request.setCurrentBytes(bytesWritten);
		request.setStatus(256);
		delivery.postStop(request);
	}

	/**
	 * The temp file and row stay; the row is updated to status 32.
	 */
	private synchronized void fail() {
		finished = true;
		request.setCurrentBytes(bytesWritten);
		request.setStatus(32);
		dataHelper.update(request);
		delivery.postFailure(request);
	}
}
