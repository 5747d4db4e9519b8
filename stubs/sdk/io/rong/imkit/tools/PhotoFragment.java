// Stand-in for RongCloud IMKit (io.rong): a photo viewer that shows the photo through the app's Universal Image Loader.
package io.rong.imkit.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * The photo viewer fragment: one ImageView. The thumbnail shows until the photo has loaded, and
 * the listener then gets the photo's local file (the loader's disk copy, or the file itself).
 */
public class PhotoFragment extends Fragment {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	private ImageView imageView;
	private Uri photo;
	private Uri thumbnail;
	private PhotoDownloadListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(inflater.getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (photo != null) {
			showPhoto();
		}
		return imageView;
	}

	/** Shows the photo now, or once the view exists. */
	public void initPhoto(Uri photo, Uri thumbnail, PhotoDownloadListener listener) {
		this.photo = photo;
		this.thumbnail = thumbnail;
		this.listener = listener;
		if (imageView != null) {
			showPhoto();
		}
	}

	private void showPhoto() {
		if (thumbnail != null) {
			imageView.setImageURI(thumbnail);
		}
		ImageLoader.getInstance().displayImage(photo.toString(), imageView, OPTIONS, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
				if (file != null && file.exists()) {
					listener.onDownloaded(Uri.fromFile(file));
				} else if ("file".equals(photo.getScheme())) {
					listener.onDownloaded(photo);
				} else {
					listener.onDownloadError();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.onDownloadError();
			}
		});
	}

	/** Told when a photo has been downloaded, or could not be. */
	public interface PhotoDownloadListener {
		void onDownloaded(Uri uri);

		void onDownloadError();
	}
}
