/*
 * Turns a byte count into short readable text through Android's Formatter and the caller's
 * context.
 */
package cn.egame.terminal.common;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Byte counts as text ("1.5 MB").
 */
public class FileSizeUtils {

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }
}
