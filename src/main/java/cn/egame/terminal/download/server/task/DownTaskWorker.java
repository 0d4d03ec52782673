/*
 * Runs one whole download on a pool thread. It resolves or creates the target file and marks the
 * record as downloading (101). It checks Range support with a two-byte GET, reads Content-Length
 * with a HEAD, then splits the work into SubTaskDownloader instances, each on its own thread. The
 * run thread then spins on a message queue that other threads fill: pause (0) and remove (1) come
 * from the pool, while finish (2) and error (3) come from checkAllFinished, which
 * TaskCompletionListener calls as each sub-task ends. Only the first message is handled; the queue
 * is then set to null, which ends the loop and lets run return.
 */
package cn.egame.terminal.download.server.task;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.util.FileUtils;
import cn.egame.terminal.download.util.Logger;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownloadIntents;
import cn.egame.terminal.download.server.db.DownRecordStore;
import cn.egame.terminal.download.server.error.DownloadException;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownTaskWorker implements DownTask {

    private Object lock = new Object();

    private DownItem item = null; // 下载记录的信息
    private Context context = null; // 上下文
    private DownRecordStore store = null; // 数据存储
    private File file = null; // 文件
    /**
     * Written from sub-task threads through TaskCompletionListener, which is why these two fields
     * are package-private.
     */
    boolean paused = false;
    boolean failed = false; // 下载是否已经失败

    private boolean removed = false; // 该下载任务是否已经被移除
    /**
     * Raised in startSubTasks just before each thread starts and lowered by the listener, so zero
     * means every started sub-task has reported its end.
     */
    volatile int runningSubTasks = 0; // 正在运行的子任务数
    /**
     * Filled by TaskFactory.createTasks inside run; handleMessage iterates it, so it must not be
     * null when a message is handled.
     */
    private Vector subTasks = null; // 该任务的所有子任务

    /**
     * Stays null until the sub-tasks are created, and is set back to null after the first message is
     * handled. pause and remove check it to tell whether a run is in progress.
     */
    private ConcurrentLinkedQueue messages = null; // 发送消息对象的队列

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param item    任务的信息
     */
    public DownTaskWorker(Context context, DownItem item) {
        // Keeps only the application context, which is also what the record store and broadcasts
        // use.
        this.context = context.getApplicationContext();
        this.item = item;
        store = DownRecordStore.getInstance(this.context);
        Logger.debug("DownEngine", "Down Url: " + this.item.downUrl);
    }

    /**
     * 处理消息
     *
     * @param msg 消息对象
     */
    private void handleMessage(Message msg) {
        // The what codes are set by pause (0), remove (1) and checkAllFinished (2 finish, 3
        // error).
        switch (msg.what) {
            case 0: // 暂停
                // stop only clears a flag; each sub-task ends after its current read and then
                // reports PAUSE through its listener.
                for (Iterator iter = subTasks.iterator(); iter.hasNext(); )
                    ((SubTaskDownloader) iter.next()).stop();
                break;
            case 1: // 移除
                // With removed set, checkAllFinished skips writing the paused status, so the
                // deleted record is not written again when the stopped sub-tasks report.
                removed = true;
                // 将所有子任务停止
                for (Iterator iter = subTasks.iterator(); iter.hasNext(); )
                    ((SubTaskDownloader) iter.next()).stop();
                // 清除数据库
                store.delete(item.keyName);
                // 如果需要，发送已删除的广播
                if ((Boolean) msg.obj) {
                	context.sendBroadcast(DownloadIntents.createStateIntent(item.keyName, 105), null);
                }
                if (null != file)
                    file.delete();
                break;
            case 2: // 完成
                // 所有子任务都完成了，整理最终文件
                file = FileUtils.stripCtSuffix(file);
                store.updateStatusWithPath(item.keyName, 100, file.getAbsolutePath());
                Logger.debug("DownEngine", "TASK_FINISH");
                break;
            case 3: // 出错
                // 有子任务失败
                handleError(new DownloadException("CASE TASK_ERROR."));
                break;
        }
    }

    /**
     * 处理错误
     *
     * @param e 异常对象
     */
    private void handleError(Exception e) {
        // Status 104 is written for every failure path, both from run and from a sub-task error
        // message.
        store.updateStatus(item.keyName, 104);
        Logger.error("DownEngine", e.getLocalizedMessage());
    }

    /**
     * 开始子任务
     */
    private void startSubTasks() {
        // Each sub-task gets its own listener bound to this worker, and the counter is raised
        // before its thread starts so that thread's decrement can never come first.
        for (Iterator iter = subTasks.iterator(); iter.hasNext(); ) {
            SubTaskDownloader subTask = (SubTaskDownloader) iter.next();
            subTask.setListener(new TaskCompletionListener(this));
            runningSubTasks++;
            new Thread(subTask, "SubTask:" + subTask.getSubId()).start();
        }
    }

    /**
     * 查看所有子任务是否都已经结束了，结束了就发送相应的消息
     */
    final void checkAllFinished() {
        // 如果所有子任务都已经结束
        if (0 == runningSubTasks) {
            // Checked in order: any failed sub-task posts an error; otherwise a pause not followed
            // by remove writes status 103 directly, because by then the pause message was handled
            // and the queue is null; otherwise finish is posted if run is still polling.
            if (failed && null != messages) {
                Message msg = new Message();
                msg.what = 3;
                messages.add(msg);
            } else if (paused && !removed) {
                store.updateStatus(item.keyName, 103);
            } else if (null != messages) {
                Message msg = new Message();
                msg.what = 2;
                messages.add(msg);
            }
        }
    }

    /**
     * 探测服务器是否支持“Range”访问
     *
     * @return true：支持，false：不支持
     */
    private boolean probeRangeSupport() throws DownloadException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams param = client.getParams();
        // Both the connect and the read timeout are 10 seconds.
        HttpConnectionParams.setConnectionTimeout(param, 10000);
        HttpConnectionParams.setSoTimeout(param, 10000);
        HttpGet get;
        try {
            get = new HttpGet(this.item.downUrl);
        } catch (IllegalArgumentException e) {
            throw new DownloadException(e.getLocalizedMessage());
        }
        // Asks for bytes 0 through 1 only; a 206 answer means ranges are served, a 404 is turned
        // into an error, and any other status falls through to return false, after which run fails
        // with the range message.
        get.setHeader("start", "0");
        get.setHeader("Range", "bytes=0-1");
        try {
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            Logger.debug("DownEngine", "SC CODE: " + statusCode);
            if (statusCode == HttpStatus.SC_PARTIAL_CONTENT) // " 206 Range OK "
                return true;
            else if (statusCode == HttpStatus.SC_NOT_FOUND) // " 404 NOT FOUND. "
                throw new Exception("404 NOT FOUND.");
        } catch (Exception e) {
            // The 404 exception thrown above is caught here too and rewrapped with its text; the
            // connection manager is shut down on every path.
            throw new DownloadException(e.getLocalizedMessage());
        } finally {
            client.getConnectionManager().shutdown();
        }
        return false;
    }

    /**
     * 由服务器获取文件的总大小(byte)
     */
    private void fetchTotalSize() throws DownloadException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams param = client.getParams();
        HttpConnectionParams.setConnectionTimeout(param, 10000);
        HttpConnectionParams.setSoTimeout(param, 10000);
        HttpHead head;
        try {
            head = new HttpHead(item.downUrl);
        } catch (IllegalArgumentException e) {
            throw new DownloadException(e.getLocalizedMessage());
        }
        try {
            // If the header is absent, getFirstHeader returns null and getValue throws
            // NullPointerException, which the catch below turns into a DownloadException.
            Header header = client.execute(head).getFirstHeader("Content-Length"); // 获取内容长度
            String length = header.getValue();
            if (TextUtils.isEmpty(length))
                throw new DownloadException("No such header: Content-Length");
            // Logs the size held before the server value replaces it.
            Logger.debug("DownEngine", "TotalSize: " + item.sizeTotal);
            // A non-numeric value throws NumberFormatException, which is also rewrapped below.
            item.sizeTotal = Long.valueOf(length);
            Logger.debug("DownEngine", "ContentLength: " + item.sizeTotal);
        } catch (Exception e) {
            throw new DownloadException(e.getLocalizedMessage());
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    public String getId() {
        return item.keyName;
    }

    @Override
    public void remove(boolean includeFile) {
        // A non-null queue means run is between creating the sub-tasks and handling its first
        // message, so removal is handed to that thread; otherwise the record is deleted here, and
        // file is non-null only if run already set it.
        if (null != messages) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = Boolean.valueOf(includeFile);
            messages.add(msg);
        } else {
            store.delete(item.keyName);
            if (includeFile) {
            	context.sendBroadcast(DownloadIntents.createStateIntent(item.keyName, 105), null);
            }
            if (null != file)
                file.delete();
        }
    }

    @Override
    public void pause() {
        // With no run polling, nothing happens here; a waiting task is paused by the pool taking
        // it out of its queue.
        if (null != messages) {
            Message msg = new Message();
            msg.what = 0;
            messages.add(msg);
        }
    }

    @Override
    public synchronized void run() {
        // Without a stored path a new file is created from keyName, suffix and sizeTotal and its
        // path saved; otherwise the stored path is reused and an empty file created if it is
        // missing. A null file leads to the create-failed error below.
        if (TextUtils.isEmpty(item.storePath)) {
            // 根据keyName来创建文件
            file = FileUtils.createDownloadFile(item.keyName, item.suffix, context, item.sizeTotal);
            if (null != file)
                store.updatePath(item.keyName, file.getAbsolutePath());
        } else {
            file = new File(item.storePath);
            if (!file.exists()) {
                try {
                    if (!file.createNewFile())
                        file = null;
                } catch (IOException e) {
                    Logger.debug("DownEngine", e.getLocalizedMessage());
                }
            }
        }
        try {
            if (null != file) {
                // 将其状态设置为“正在下载”
                store.updateStatus(item.keyName, 101);
                // 根据文件大小计算记录大小
                int recordSize = 256 * 1024;
                if (item.sizeTotal > 0) {
                	final int DIVISOR = DownloadConfig.threadCount;
                	final int MIN = 128 * 1024;
                	final int MAX = 512 * 1024;
                    recordSize = (int) (item.sizeTotal / DIVISOR);
                    if (recordSize < MIN)
                        recordSize = MIN;
                    else if (recordSize > MAX)
                        recordSize = MAX;
                    Logger.debug("DownEngine", "Record size is " + FileUtils.formatFileSize(context, recordSize));
                }
                // Range support and the total size are fetched before the sub-tasks are built, so
                // createTasks sees the server's Content-Length in item.sizeTotal.
                if (!probeRangeSupport())
                    throw new DownloadException("The server doesn't support range.");
                fetchTotalSize();
                subTasks = TaskFactory.createTasks(context, item, file, recordSize);
                // Created before the sub-tasks start, so a sub-task that ends early can post its end.
                messages = new ConcurrentLinkedQueue();
                startSubTasks();
                // Spins without sleeping until the first message arrives; after it is handled the
                // queue is nulled and run returns, while sub-tasks that are still stopping keep
                // running on their own threads and report through the listener.
                while (null != messages) {
                	Message msg = (Message) messages.poll(); // 一直在轮询
                    if (null != msg) {
                        handleMessage(msg);
                        messages = null;
                    }
                }
            } else
                throw new DownloadException("Create file failed in downloading...");
        } catch (DownloadException e) {
            // Failures from file setup, the probe, the size fetch or task creation all end here
            // and record status 104.
            handleError(e);
        }
        Logger.info("Down Task finish.");
    }
}
