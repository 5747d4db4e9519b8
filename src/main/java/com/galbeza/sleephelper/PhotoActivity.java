/*
 * Shows one chat photo in the imkit PhotoFragment and lets the user save a copy. onCreate passes
 * the photo and thumbnail Uris to the fragment together with a PhotoDownloadCallback bound to this
 * activity. Per the downloadedUri field's rule, that field becomes set only once the callback has
 * been told. savePhoto reads the field, so saving works only after that point. A save copies the
 * local file under a name from ImagePicker.newImageName and asks the media scanner to index it.
 */
package com.galbeza.sleephelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.tools.ImagePicker;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Chat image viewer. The intent carries the "photo" Uri and, if there is one, the "thumbnail" Uri.
 * The right title button saves the downloaded photo to the pictures folder.
 */
public class PhotoActivity extends TitleBarActivity {

	/** The photo's local file once PhotoDownloadCallback has been told; null before. */
	Uri downloadedUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_ac_photo);
		getSupportTitleBar().showBackButton().setRightButton(R.string.oper_download);

		Uri photo = getIntent().getParcelableExtra("photo");
		Uri thumbnail = getIntent().getParcelableExtra("thumbnail");
		// The fragment comes from the de_ac_photo layout, so this lookup must follow setContentView.
		PhotoFragment fragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.rc_fragment);
		// Without a photo extra the fragment is never initialised and downloadedUri stays null, so
		// the download button only ever shows the failure toast.
		if (photo != null) {
			fragment.initPhoto(photo, thumbnail, new PhotoDownloadCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		// right_view is the download button set up in onCreate; every other id goes to
		// TitleBarActivity's handling.
		if (v.getId() == R.id.right_view) {
			savePhoto();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Copies the downloaded file to the public pictures folder and tells the media scanner. Before
	 * the download has finished, or when the copy fails, it shows the failure toast.
	 */
	private void savePhoto() {
		if (downloadedUri == null || downloadedUri.getPath() == null) {
			showToast(R.string.download_failed);
			return;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File target = new File(dir, ImagePicker.newImageName());
		try {
			// The result of mkdirs is ignored; if the folder still does not exist,
			// FileOutputStream throws and the IOException branch shows the failure toast.
			dir.mkdirs();
			copy(new File(downloadedUri.getPath()), target);
		} catch (IOException e) {
			showToast(R.string.download_failed);
			return;
		}
		// Without this broadcast, gallery apps would not list the new file until the next media
		// scan.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
		showToast(R.string.download_complete);
	}

	/**
	 * Copies in 8 KB chunks. The nested finally blocks close the output before the input, and they
	 * still close the input when opening the output throws.
	 */
	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
