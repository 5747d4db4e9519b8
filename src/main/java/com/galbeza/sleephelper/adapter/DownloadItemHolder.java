/*
 * Caches the views of one download row and fills them from a DownloadRequest: title, a progress
 * bar scaled by total and current bytes, formatted current and total sizes, and a status-dependent
 * text in the speed view. The bound flag, set once in the constructor, is the only guard, so
 * bindRequest assumes every id was found in the given view.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.download.DownloadRequest;

import app.util.CommonUtils;

import java.math.BigDecimal;

/**
 * With a null view nothing is looked up, and bindRequest does nothing.
 */
public final class DownloadItemHolder {
	private boolean bound = false;

	private TextView titleView;
	private ProgressBar progressBar;
	private TextView speedView;
	private TextView sizeView;
	private TextView totalSizeView;
	/**
	 * Public, unlike the other views, so code outside the holder can reach it.
	 */
	public ImageView deleteIcon;

	public DownloadItemHolder(View target) {
		if (target != null) {
			bound = true;
			titleView = (TextView) target.findViewById(R.id.music_title);
			progressBar = (ProgressBar) target.findViewById(R.id.download_bar);
			speedView = (TextView) target.findViewById(R.id.download_speed);
			sizeView = (TextView) target.findViewById(R.id.download_size);
			totalSizeView = (TextView) target.findViewById(R.id.total_size);
			deleteIcon = (ImageView) target.findViewById(R.id.delete_icon);
		}
	}

	public final void bindRequest(Context context, DownloadRequest request) {
		if (bound) {
			titleView.setText(request.getTitle());
			progressBar.setMax((int) request.getTotalBytes());
			progressBar.setProgress((int) request.getCurrentBytes());
			sizeView.setText(CommonUtils.formatFileSize(request.getCurrentBytes()));
			totalSizeView
					.setText(CommonUtils.formatFileSize(request.getTotalBytes()));
			// Statuses not listed here leave the speed view's earlier text as it is.
			switch (request.getStatus()) {
			case 8:
				String pattern = context.getString(R.string.network_speed);
				// speed in MB when above 1, otherwise in KB
				BigDecimal speed = new BigDecimal(request.getSpeed());
				// Divides to 2 decimals, rounding up. Speed 1048577 gives 1.01, which is shown;
				// 524288 gives 0.5, not above 1, so 512 is shown instead; exactly 1048576 gives
				// 1.00 and shows 1024.
				float megabytes = speed.divide(new BigDecimal(1048576), 2, BigDecimal.ROUND_UP).floatValue();
				speedView.setText(String.format(pattern,
						!(megabytes > 1.0F) ? speed.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue()
								: megabytes));
				break;
			case 32:
				speedView.setText("下载失败");
				break;
			case 1:
				speedView.setText("等待下载");
				break;
			case 2:
				speedView.setText("开始执行");
				break;
			case 4:
				speedView.setText("正在连接");
				break;
			case 16:
				speedView.setText("下载完成");
				break;
			case 256:
				speedView.setText("继续下载");
				break;
			}
		}
	}
}
