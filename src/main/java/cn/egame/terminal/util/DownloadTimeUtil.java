package cn.egame.terminal.util;

import android.os.Environment;

import cn.egame.terminal.download.util.FileUtils;

/**
 * Free bytes of the storage a download goes to; a download that needs more does not fit.
 */
public class DownloadTimeUtil {

    /** Free bytes of the shared (external) storage that holds the download directory. */
    public static long getExternalFreeBytes() {
        // Measured at the root of shared storage, so it covers the whole volume the download
        // directory sits on.
        return FileUtils.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
    }

    /** Free bytes of the internal data storage that holds the app's private files. */
    public static long getInternalFreeBytes() {
        return FileUtils.getAvailableSize(Environment.getDataDirectory().getPath());
    }
}
