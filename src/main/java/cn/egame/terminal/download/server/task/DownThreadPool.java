/*
 * Fixed set of DownloadConfig.maxTasks worker threads in one thread group, built once by the
 * static field. addTask appends to a FIFO wait queue and wakes the workers, which block in
 * takeTask until a task arrives or the pool is stopped. pauseTask and removeTask look for the id
 * in the wait queue and among the workers' current tasks, then call that task's own pause or
 * remove. isQueued and isRunning expose the same two lookups.
 */
package cn.egame.terminal.download.server.task;

import android.text.TextUtils;

import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 线程池类
 */
public final class DownThreadPool extends ThreadGroup {

    private static DownThreadPool instance = new DownThreadPool(DownloadConfig.maxTasks); // 线程池实例

    private boolean stopped = false; // 线程池是否已经停止

    private LinkedList queue = new LinkedList(); // 等待队列
    private ArrayList workers = new ArrayList(); // 工作队列

    private DownThreadPool(int numThreads) {
        super("DownThreadPool");
        // 将此线程组守护进程标记设置为 true
        setDaemon(true);
        // 根据线程数创建线程
        for (int i = 0; i < numThreads; i++) {
            WorkerThread worker = new WorkerThread(this, i);
            workers.add(worker);
            worker.start(); // 一运行就是一直运行
        }
        Logger.debug("DownEngine", "DownThreadPool is working!");
    }

    /**
     * 从等待队列提取等待的任务，以供工作队列运行
     *
     * @param index 线程的索引
     * @return 提取的任务
     */
    synchronized DownTask takeTask(int index) throws InterruptedException {
        // Loops because notifyAll wakes every waiting worker while only one of them takes each new
        // task; the others find the queue empty and wait again.
        while (queue.size() == 0) {
            if (stopped)
                return null;
            wait(); // 等待新任务加入
        }
        return (DownTask) queue.removeFirst();
    }

    /**
     * 构造类
     *
     * @return 线程池实例
     */
    public static DownThreadPool getInstance() {
        if (null == instance)
            instance = new DownThreadPool(DownloadConfig.maxTasks);
        return instance;
    }

    /**
     * 在等待的队列中寻找任务
     *
     * @param id 任务的id
     * @return 如果找到，返回即；否则，返回null
     */
    private DownTask findQueuedTask(String id) {
        for (int i = 0; i < queue.size(); i++) {
            DownTask task = (DownTask) queue.get(i);
            if (null != task)
                if (id.equals(task.getId()))
                    return task;
        }
        return null;
    }

    /**
     * 在运行的队列中寻找已经正在运行中的任务
     *
     * @param id 任务的id
     * @return 如果找到，返回即；否则，返回null
     */
    private DownTask findRunningTask(String id) {
        for (int i = 0; i < workers.size(); i++) {
            DownTask task = ((WorkerThread) workers.get(i)).getCurrentTask();
            if (null != task)
                if (id.equals(task.getId()))
                    return task;
        }
        return null;
    }

    /**
     * 向线程池中加入任务
     *
     * @param task 要执行的任务
     */
    public synchronized void addTask(DownTask task) {
        // Adding after the pool is stopped throws IllegalStateException; a null task is ignored
        // without waking anyone.
        if (stopped)
            throw new IllegalStateException();
        if (null != task) {
            queue.add(task); // 将任务加入等待队列
            notifyAll(); // 唤醒等待线程
        }
    }

    /**
     * 将任务暂停
     *
     * @param id 任务的id
     */
    public boolean pauseTask(String id) {
        boolean result=false;
        if (!TextUtils.isEmpty(id)) {
            DownTask queuedTask = findQueuedTask(id); // 找到等待的任务
            // Taking the task out of the queue is what keeps it from starting; for a
            // DownTaskWorker that has not run, its pause call does nothing.
            if (null != queuedTask) {
                queue.remove(queuedTask);
                queuedTask.pause();
                result=true;
            }
            // Both places are checked, and the result is true if the id was found in either.
            DownTask runningTask = findRunningTask(id); // 找到正在运行的任务
            if (null != runningTask) {
                runningTask.pause();
                result=true;
            }
        }
        return result;
    }

    /**
     * 将任务移出线程池中
     *
     * @param id 任务的id
     */
    public boolean removeTask(String id,boolean includeFile) {
    	boolean result=false;
        if (!TextUtils.isEmpty(id)) { // 找到等待的任务
            DownTask queuedTask = findQueuedTask(id);
            // A queued task is removed and told to clean up; only if it is not queued is a running
            // task searched, so a task is removed once.
            if (null != queuedTask) {
                queue.remove(queuedTask);
                queuedTask.remove(includeFile);
                result=true;
            }else{ // 找到正在运行的任务
            	DownTask runningTask = findRunningTask(id); 
            	if (null != runningTask) {
                    runningTask.remove(includeFile);
                    result=true;
                }
            }
        }
        return result;
    }

    public void pauseAll(){
        // Every queued task is told to pause, then the whole queue is dropped, so none of them
        // will start later.
        for (int i = 0; i < queue.size(); i++) {
            DownTask queuedTask = (DownTask) queue.get(i);
            if (null != queuedTask) {
                queuedTask.pause();
            }
        }
        queue.clear();
        for (int i = 0; i < workers.size(); i++) { // 找到正在运行的任务
            DownTask runningTask = ((WorkerThread) workers.get(i)).getCurrentTask();
            if (null != runningTask) {
                runningTask.pause();
            }
        }
    }
    
    public boolean isQueued(String id){
    	return findQueuedTask(id)!=null;
    }
    
    public boolean isRunning(String id){
    	return findRunningTask(id)!=null;
    }

}
