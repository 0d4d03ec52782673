package cn.egame.terminal.download.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import cn.egame.terminal.download.DownloadConfig;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for download targets, named as "dir/key.suffix.ct" until complete.
 */
public class FileUtils {

	/**
	 * determine where the file is stored; returns 1 for the download
	 * directory, 0 for the app's private storage, 2 for any other path and
	 * -1 for an empty path
	 */
	public static int locatePathType(Context con, String path) {
		// Checks run in order, so a path containing both roots reports 1.
		if (!TextUtils.isEmpty(path)) {
			String c = DownloadConfig.downloadDir;
			if (path.contains(c)) {
				return 1;
			}
			c = con.getFilesDir().getParent();
			if (path.contains(c)) {
				return 0;
			}
			return 2;
		}
		return -1;
	}

	/**
	 * get the free space in bytes;
	 * 
	 * @param path
	 *            the path of desire file
	 * @return free space in bytes
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableSize(String path) {
		StatFs sf = new StatFs(path);
		long size = sf.getBlockSize();
		long count = sf.getAvailableBlocks();
		// Multiplied as longs, so large volumes do not overflow int.
		return size * count;
	}

	/**
	 * modify the file name from **.apk.ct to **.apk
	 */
	public static File stripCtSuffix(File file) {

		String absPath = file.getAbsolutePath();
		// Throws StringIndexOutOfBoundsException if the path has no ".ct"; on a failed rename the
		// original file is returned unchanged.
		String dpath = absPath.substring(0, absPath.lastIndexOf(".ct"));
		File df = new File(dpath);
		if (file.renameTo(df)) {
			return df;
		}
		return file;
	}

	public static File createDownloadFile(String keyName, String suffix,
			Context c, long sizeNeeded) {
		String savePath = DownloadConfig.getSavePath(c, sizeNeeded);
		return createFileInDir(keyName, suffix, savePath);

	}

	public static File createFileInDir(String keyName, String suffix,
			String dirPath) {

		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			// Null is returned when the directory cannot be created, and also when file creation
			// throws.
			if (!dirFile.mkdirs()) {
				return null;
			}
		}
		String filePath = buildFilePath(keyName, suffix, dirPath);
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
				// Mode 644 makes the file world-readable; a failed chmod is only logged and the
				// file is still returned.
				String[] cmd = { "chmod", "644", file.getAbsolutePath() };
				try {
					Runtime.getRuntime().exec(cmd);
				} catch (IOException e) {
					Logger.error("FileUtils", e.getLocalizedMessage());
				}

			} catch (IOException e) {
				Logger.error("FileUtils", e.getLocalizedMessage());
				file = null;
			}

		}
		return file;
	}

	@SuppressWarnings("deprecation")
	public static String formatFileSize(Context cxt, long size) {
		return Formatter.formatFileSize(cxt, size);
	}

	/**
	 * build the temp file path "dir/key.suffix.ct"; the suffix defaults to
	 * apk
	 */
	public static String buildFilePath(String keyName, String suffix,
			String dirPath) {
		StringBuilder sb = new StringBuilder();
		sb.append(dirPath);
		sb.append("/");
		sb.append(keyName);

		// Example: key "g1", suffix "zip", dir "/d" gives "/d/g1.zip.ct"; empty suffix gives
		// "/d/g1.apk.ct".
		if (TextUtils.isEmpty(suffix)) {
			sb.append(".apk");

		} else {
			sb.append(".");
			sb.append(suffix);
		}

		sb.append(".ct");
		return sb.toString();
	}

}
