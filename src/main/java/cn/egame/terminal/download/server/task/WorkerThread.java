/*
 * Pool thread that keeps taking the next DownTask from its DownThreadPool and runs it on this
 * thread, exposing it as the current task while it runs so the pool can find it to pause or
 * remove.
 */
package cn.egame.terminal.download.server.task;

import cn.egame.terminal.download.util.Logger;

/**
 * 工作线程类
 */
class WorkerThread extends Thread {
    final DownThreadPool pool; // 由哪个线程池启动
    private DownTask currentTask = null; // 当前正在运行的任务
    private int index; // 线程的索引

    public WorkerThread(DownThreadPool pool, int index) {
        super(pool, "DownThread" + index); // 都属于一个线程组
        this.pool = pool;
        this.index = index;
        Logger.debug("DownEngine", "---creat WorkThread id=" + index);
    }

    /**
     * 获取实例
     *
     * @return 当前运行的任务
     */
    public DownTask getCurrentTask() {
        return currentTask;
    }

    @Override
    public void run() {
        while (!isInterrupted()) { // 如果此线程没有中断
            try {
                currentTask = pool.takeTask(index);
            } catch (InterruptedException ie) {
                Logger.debug("DownEngine", ie.getLocalizedMessage());
            }
            // A null from takeTask, or an interrupt that leaves currentTask still null, ends this
            // thread for good.
            if (null == currentTask) // 如果没有任务等待
            {
                break;
            }
            /*
             * 如果任务运行异常， 则直接捕捉，这样就不会导致线程池的线程意外终止
             */
            try {
                // Any Throwable from the task is only logged, so the thread goes on to the next
                // task.
                currentTask.run();
            } catch (Throwable t) {
                Logger.debug("DownEngine", t.getLocalizedMessage());
            }
            // Cleared so the pool's lookups no longer find the finished task.
            currentTask = null;
        }
    }
}
