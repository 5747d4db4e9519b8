/*
 * Accepts only file names ending in .txt, case-sensitive; CrashHandler uses it to choose which
 * files to delete.
 */
package com.galbeza.sleephelper.tools;

import java.io.File;
import java.io.FilenameFilter;

/**
 * @see CrashHandler 辅助的 Filter
 */
final class TxtFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		if (filename.endsWith(".txt")) {
			return true;
		}
		return false;
	}
}
