/*
 * Carries a download failure's message and an integer code; a null or empty message is replaced by
 * a fixed fallback text, and both getMessage and getLocalizedMessage return that stored text.
 */
package cn.egame.terminal.download.server.error;

import android.text.TextUtils;

/**
 * 下载过程中发生错误时抛出的异常
 */
public class DownloadException extends Exception {
    String message = null;
    int code = -1;

    public DownloadException(String message) {
        this(message, 0);
    }

    public DownloadException(String message, int code) {
        if (TextUtils.isEmpty(message))
            this.message = "Invalid Exception Information.";
        else
            this.message = message;
        this.code=code;
    }


    @Override
    public String getLocalizedMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
