/*
 * Copies each asset in the assets root whose name ends in ".skin" into the app's files directory,
 * on an AsyncTask background thread. It is started by SkinPrefs.copySkinAssets. A file is skipped
 * when a copy of the same length already exists. The task always returns null, and its pre- and
 * post-execute hooks only call super.
 */
package com.galbeza.sleephelper.skin;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkinExtractTask extends AsyncTask {
    private final Context context;

    SkinExtractTask(Context context) {
        this.context = context;
    }

    private Void copySkinAssets() {
        try {
            // An empty path lists the top level of the assets.
            String[] skinFiles = context.getAssets().list("");
            for (int i = 0; i < skinFiles.length; i++) {
                if (skinFiles[i].endsWith(".skin")) {
                    InputStream is = context.getAssets().open(skinFiles[i]);
                    try {
                        // is.available() is used as the asset's size and compared with the
                        // existing file's length to decide whether to skip.
                        int size = is.available();
                        File skinFile = new File(context.getFilesDir(), skinFiles[i]);
                        // An already-copied skin is skipped, and the loop goes on to the next asset.
                        if (skinFile.exists() && skinFile.length() == size) continue;
                        skinFile.createNewFile();
                        // Opening the stream truncates an existing file, so a file of 3000 bytes
                        // beside a 4096-byte asset is rewritten in full.
                        FileOutputStream fos = new FileOutputStream(skinFile);
                        try {
                            byte[] buffer = new byte[1024];
                            int byteCount;
                            // The copy runs in 1024-byte chunks until read returns -1 at end of
                            // stream.
                            while ((byteCount = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, byteCount);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        return copySkinAssets();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object object) {
        super.onPostExecute(object);
    }
}
