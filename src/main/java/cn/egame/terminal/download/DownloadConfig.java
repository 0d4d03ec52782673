/*
 * Holds process-wide download settings as static fields and decides where downloaded files are
 * stored. getSavePath prefers the shared downloader directory on external storage. Otherwise it
 * falls back to a hidden .store directory in the app's data directory, creating that directory on
 * first use. getSource lazily creates the single instance and returns its fixed config name.
 */
package cn.egame.terminal.download;

import android.content.Context;
import android.os.Environment;

import cn.egame.terminal.download.util.FileUtils;
import cn.egame.terminal.download.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DownloadConfig {
	/**
	 * Resolved once when the class loads; downloadDir and the free-space check in getSavePath both
	 * build on it.
	 */
	private static final String storageRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String downloadDir = storageRoot + "/egame/downloader";

	public static int maxTasks = 1;
	public static int segmentCount = 1;
	public static int chunkSize = 2 * 1024 * 1024;
	public static int threadCount = 16;

	private static DownloadConfig instance = null;

	private static HashMap cache = null;

	private static String configName = null;

	private static int lastState = -1;

	private DownloadConfig() {

	}

	/**
	 * Returns the config file name; it is the intent source and the provider authority suffix.
	 */
	public static String getSource() {
		if (instance == null) {
			instance = new DownloadConfig();
		}
		return instance.getConfigFileName();
	}

	public static String getSavePath(Context c, long sizeNeeded) {
		String path = null;
		// External storage is used only if it is mounted and its free bytes are at least
		// sizeNeeded; e.g. needing 10 MB with 5 MB free falls back to private storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& sizeNeeded <= FileUtils.getAvailableSize(storageRoot)) {

			path = downloadDir;

		} else {
			// The parent of the files directory is the app's own data directory, so the fallback
			// sits beside files rather than inside it.
			String appDataDir = c.getFilesDir().getParent();
			path = appDataDir + File.separator + ".store";
			File storeDir = new File(path);
			// Only a newly created directory gets chmod 755; if exec throws, the error is logged
			// and the path is still returned.
			if (!storeDir.exists()) {
				storeDir.mkdirs();
				String[] cmd = { "chmod", "755", path };
				try {
					Runtime.getRuntime().exec(cmd);
				} catch (IOException e) {
					Logger.error("DownEngine", e.getLocalizedMessage());
				}
			}
		}
		return path;
	}

	private String getConfigFileName() {

		return "egameclient.lte";
	}

}
