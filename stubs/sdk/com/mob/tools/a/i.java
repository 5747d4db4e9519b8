// Stand-in for MobTech tools (com.mob.tools, shipped with ShareSDK): a download cache that contacts nobody.
package com.mob.tools.a;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Cached downloads. Nothing is fetched: only files already in the cache folder are found.
 */
public class i {

	/**
	 * Returns the path of the cached copy of url under cacheDir/folder, named by the URL's hash.
	 * Throws FileNotFoundException when there is no cached copy or useCache is false.
	 */
	public String downloadCache(Context context, String url, String folder, boolean useCache)
			throws Throwable {
		File file = new File(new File(context.getCacheDir(), folder),
				Integer.toHexString(url.hashCode()));
		if (!useCache || !file.isFile()) {
			throw new FileNotFoundException("not cached, and the stand-in downloads nothing: " + url);
		}
		return file.getAbsolutePath();
	}
}
