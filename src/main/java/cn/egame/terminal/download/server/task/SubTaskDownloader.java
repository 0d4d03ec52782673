/*
 * Downloads one byte range of the URL into the shared target file at its matching offset. The
 * range record holds start, end and the bytes already written (done). run calls downloadRange
 * until it reports completion, then tells the listener SUCCESS, PAUSE (stop was called) or FAILED
 * (a DownloadException). Each downloadRange call opens the file, seeks to start plus done and
 * requests at most chunkSize bytes with a Range header. It streams the body into the file and
 * stores done in the record store every flushSize bytes and at the end. IO errors are retried up
 * to 24 times with a 5-second wait; status 416 counts as finished.
 */
package cn.egame.terminal.download.server.task;

import android.content.Context;

import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.util.Logger;
import cn.egame.terminal.download.util.SubscriberHelper;
import cn.egame.terminal.download.model.DownProgress;
import cn.egame.terminal.download.server.db.DownRecordStore;
import cn.egame.terminal.download.server.error.DownloadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 子线程类
 */
public class SubTaskDownloader implements Runnable {

    private DownProgress range = null; // 下载大小范围记录信息：记录了子线程ID、开始位置、已下载大小和结束位置
    private String url = null; // 下载链接
    private File targetFile = null; // 将要保存的位置
    /**
     * When false, no Range or start header is sent and one complete response counts as done.
     */
    private boolean ranged = true; // 是否使用range头

    private Context context = null;

    private DownRecordStore store = null;
    private ProgressListener listener = null;

    /**
     * Cleared by stop from another thread and read both in the copy loop and in run's loop.
     */
    private boolean running = true; // 设置子线程的运行状态
    private int pendingBytes = 0; // 等待写入的字节数，超过flushSize后将数据写入DB
    /**
     * Static, so every new instance overwrites the value used by all sub-tasks in the process.
     */
    private static int flushSize = 256 * 1024; // 将数据刷到存储的单位

    /**
     * When set, downloadRange reports done as soon as start plus done reaches end, and
     * prepareRequest still asks for a chunk when the position is past end.
     */
    private boolean allowPartial = false; // 是否允许在已到结束位置时继续分段请求
    private boolean redirected = false;

    /**
     * 构造函数
     *
     * @param range      下载大小范围记录信息
     * @param url        下载链接
     * @param targetFile 要保存的文件
     */
    public SubTaskDownloader(Context context, DownProgress range, String url, File targetFile, int flushSize) {
        this.context = context.getApplicationContext();
        this.range = range;
        this.url = url;
        this.targetFile = targetFile;
        SubTaskDownloader.flushSize = flushSize;
    }

    /**
     * 进度监听
     *
     * @param subId 子线程ID
     * @param info  下载状态
     */
    private void notifyListener(long subId, ProgressInfo info) {
        if (null != listener)
            listener.onProgress(subId, info);
    }

    /**
     * 检查Http 响应状态代码
     *
     * @param response Http 响应
     * @return true，如果已经下载完成，否则false，如果还没下载完成
     */
    private boolean checkResponse(org.apache.http.HttpResponse response) throws IOException, DownloadException {
        boolean isCompleted = false;
        int sc = response.getStatusLine().getStatusCode();
        Logger.debug("DownEngine", "StatusCode = " + sc);
        // 206 goes on to read the body; 302, 500 and 503 throw IOException so downloadRange
        // retries; 416 means nothing is left to send and counts as done; every other code, 200
        // included, throws DownloadException and fails the sub-task.
        switch (sc) {
            case HttpStatus.SC_PARTIAL_CONTENT: // " 206 Range"
                break;
            case HttpStatus.SC_MOVED_TEMPORARILY: // " 302 "
                redirected = true;
                throw new IOException("302 Moved Temporarily (Sometimes Found)");
            case HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE: // " 416 Requested
                // Range Not Satisfiable ",
                // 访问已经完成
                isCompleted = true;
                break;
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:// " 500 Server Error "
            case HttpStatus.SC_SERVICE_UNAVAILABLE: // " 503 Service Unavailable "
                throw new IOException("500 Server Error or 503 Service Unavailable ");

            default:
                throw new DownloadException("Http Status Code is not ok.");
        }
        return isCompleted;
    }

    /**
     * 进行Http请求之前的准备工作
     *
     * @param params Http参数
     * @param get    Http Get请求
     * @return 如果已经下载到结束位置且不允许继续分段请求，则为false
     */
    private boolean prepareRequest(HttpParams params, HttpGet get) {
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000); // 连接超时
        HttpConnectionParams.setSoTimeout(params, 10 * 1000); // Socket超时
        get.setHeader("Connection", "keep-alive");
        get.setHeader("imsi", SubscriberHelper.getSubscriberId(context));
        // 如果是断点下载
        if (ranged) {
            final long start = range.start;
            final long done = range.done;
            final long end = range.end;
            // Example with start 0, done 300000, end 1048575 and a chunkSize of 262144: from is
            // 300000 and until becomes 562144, giving bytes=300000-562144; HTTP ranges include
            // both ends, so that asks for chunkSize plus one bytes.
            long from = start + done;
            get.setHeader("start", from + "");
            Logger.debug("DownEngine", "start:" + from);
            long until = end;
            if ((until - from) > DownloadConfig.chunkSize) { // 分段传送
                until = from + DownloadConfig.chunkSize; // 如果文件太大，不一次性下载完
            }
            // A negative span means the position is already past end; without allowPartial the
            // request is refused and downloadRange stops retrying.
            if ((until - from) < 0) {
                if (allowPartial) {
                    until = from + DownloadConfig.chunkSize;
                } else
                    return false;
            }
            get.setHeader("Range", "bytes=" + from + "-" + until);
            Logger.debug("DownEngine", "Range:bytes=" + from + "-" + until);
        }
        return true;
    }

    /**
     * 执行子任务的一次下载，出现IO错误时等待后重连
     *
     * @return false，如果还没下载完，否则true
     * @throws DownloadException 重连次数用完或下载无法继续时
     */
    private boolean downloadRange() throws DownloadException {
        if (allowPartial) {
            // 允许片段且已经下载到结束位置时，直接返回已经完成
            if (range.start + range.done >= range.end)
                return true;
        }
        Logger.info("Down Task start!");
        // 最多重连24次
        for (int retry = 0; retry < 24; retry++) {
            HttpGet get = null;
            DefaultHttpClient client = null;
            InputStream stream = null;
            RandomAccessFile file = null;
            if (file == null) {
                try {
                    // Mode rwd writes file content through to the device on each write.
                    file = new RandomAccessFile(targetFile, "rwd"); // 读写操作同步到底层设备
                    // 移动开始位置，开始位置为S+C
                    file.seek(range.start + range.done);
                    Logger.debug("DownEngine", "SubTask " + range.id + " file seek to " + (range.start + range.done));
                } catch (java.io.FileNotFoundException e) {
                    throw new DownloadException(e.getLocalizedMessage());
                } catch (IOException e) {
                    throw new DownloadException(e.getLocalizedMessage());
                }
            }
            try {
                get = new HttpGet(url);
            } catch (IllegalArgumentException e) {
                throw new DownloadException(e.getLocalizedMessage());
            }
            client = new DefaultHttpClient();
            // A refused request leaves the loop and ends in the DownloadException below.
            if (!prepareRequest(client.getParams(), get)) {
                break;
            }
            try {
                org.apache.http.HttpResponse response = client.execute(get);
                // 检查Http响应代码
                if (checkResponse(response)) {
                    return true;
                }
                stream = response.getEntity().getContent();
                final int bufLength = 128 * 1024;
                byte[] buf = new byte[bufLength]; // 此处把缓冲区改为128K
                for (; ; ) {
                    // stop is checked between reads, so a pause takes effect after at most one
                    // more buffer.
                    if (!running) {
                        break;
                    }
                    int c = stream.read(buf);
                    if (c == -1) {
                        break;
                    }
                    try {
                        file.write(buf, 0, c);
                    } catch (IOException e) {
                        // 写入文件发生错误，需要关闭该下载线程
                        throw new DownloadException(
                                "Maybe, extra storage is removed. So we stop it");
                    }
                    // done grows only after a successful write, so the stored progress never runs
                    // ahead of the file.
                    range.done += c;
                    pendingBytes = pendingBytes + c;
                    // Example with flushSize 256 KB and full 128 KB reads: after the third read
                    // pendingBytes is 384 KB, progress is stored and 128 KB is carried over
                    // instead of being reset.
                    if (pendingBytes > flushSize) {
                        // 刷数据到存储
                        store.updateProgress(range.id, range.done);
                        pendingBytes = pendingBytes - flushSize;
                    }
                }
                store.updateProgress(range.id, range.done); // 刷数据到存储
                // 使用range头时由外层继续请求剩余内容
                return !this.ranged;
            } catch (IOException e) {
                if (!running) {
                    break;
                } else {
                    Logger.error("DownEngine", "SubId: " + range.id + " maybe timeout, the reconnection " + retry + " is finished.");
                    // 等待之后再重试
                    if (ranged)
                        waitBeforeRetry();
                    else {
                        break;
                    }
                }
            } finally {
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Logger.debug("DownEngine", e.getLocalizedMessage());
                    }
                }
                if (null != file) {
                    try {
                        file.close();
                    } catch (IOException e) {
                        Logger.debug("DownEngine", e.getLocalizedMessage());
                    }
                }
                if (null != get) {
                    // Aborting the request releases the connection before the client's connection
                    // manager is shut down.
                    get.abort();
                }
                if (null != client) {
                    client.getConnectionManager().shutdown();
                }
            }
        }
        // Reached after 24 failed attempts or after any break out of the loop.
        throw new DownloadException("All reconnection is over, we also can not finish download. break.");
    }

    /**
     * 发生异常，等待一定的时间后再重试
     *
     * @throws DownloadException 异常，如果等待时中断了
     */
    private void waitBeforeRetry() throws DownloadException {
        try {
            // With 24 attempts this can add up to about two minutes of waiting.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            throw new DownloadException("The thread is interrupted. Go to stop.");
        }
    }

    /**
     * 停止下载
     */
    public void stop() {
        // Only a flag is set; a blocking read or the retry sleep is not cut short.
        running = false;
    }

    /**
     * 可以设置注册一个进度监听来监听子线程的状态
     *
     * @param listener 进度监听对象
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setAllowPartial(boolean allowPartial) {
        this.allowPartial = allowPartial;
    }

    /**
     * 得到子线程的ID
     *
     * @return 子线程ID
     */
    public long getSubId() {
        return range.id;
    }

    @Override
    public void run() {
        // 数据存储
        store = DownRecordStore.getInstance(context);
        while (running) {
            boolean isOk = false;
            try {
                isOk = downloadRange();
            } catch (DownloadException e) {
                Logger.error("DownEngine", e.getLocalizedMessage());
                notifyListener(range.id, ProgressInfo.FAILED);
                return;
            }
            if (isOk) {
                break;
            }
        }
        // running is still true here only when downloadRange returned true, so the loop above
        // ended through completion.
        if (running)
            notifyListener(range.id, ProgressInfo.SUCCESS);
        else
            notifyListener(range.id, ProgressInfo.PAUSE);
    }
}
