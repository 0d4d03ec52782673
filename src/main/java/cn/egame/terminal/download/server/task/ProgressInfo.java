package cn.egame.terminal.download.server.task;

/**
 * How a sub-task ended, as reported to its ProgressListener.
 */
public enum ProgressInfo {
    /**
     * One value per finished sub-task; PAUSE counts as neither success nor failure.
     */
    SUCCESS, PAUSE, FAILED
}
