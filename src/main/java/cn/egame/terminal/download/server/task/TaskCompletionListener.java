/*
 * Reports each ended sub-task back to its DownTaskWorker: it marks failure or pause on the worker,
 * lowers the running count and lets the worker check whether every sub-task has ended.
 */
package cn.egame.terminal.download.server.task;

/**
 * 进度接口实现类
 */
class TaskCompletionListener implements ProgressListener {

    final DownTaskWorker owner;

    TaskCompletionListener(DownTaskWorker worker) {
        owner = worker;
    }

    @Override
    public void onProgress(long subId, ProgressInfo info) {
        if (info == ProgressInfo.FAILED)
            owner.failed = true;
        else if (info == ProgressInfo.PAUSE)
            owner.paused = true;
        owner.runningSubTasks--; // 一个子任务结束了
        owner.checkAllFinished(); // 并检查所有任务是否已经结束
    }
}
