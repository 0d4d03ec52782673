/*
 * Callback that receives a ProgressInfo value together with a long id.
 */
package cn.egame.terminal.download.server.task;

public interface ProgressListener {
    void onProgress(long id, ProgressInfo value);
}
