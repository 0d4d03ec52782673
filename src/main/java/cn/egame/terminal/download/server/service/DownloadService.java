/*
 * Runs download commands delivered as service start intents. onStartCommand checks extra_source
 * against DownloadConfig.getSource(), reads a DownItem from extra_params and dispatches on the
 * action to start, pause, cancel, start-all, stop-all or reset. Records live in the
 * DownRecordStore singleton fetched in onCreate, and workers run through the DownThreadPool
 * singleton. For records that already exist, startTask and startAll go through createTask.
 * createTask decides from the stored state whether a new DownTaskWorker is needed and rewrites
 * that state to 101 or 102. When the pool cannot pause or cancel a key, the service edits the
 * stored record itself.
 */
package cn.egame.terminal.download.server.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.util.FileUtils;
import cn.egame.terminal.download.util.Logger;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownloadIntents;
import cn.egame.terminal.download.server.db.DownRecordStore;
import cn.egame.terminal.download.server.task.DownTaskWorker;
import cn.egame.terminal.download.server.task.DownThreadPool;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载引擎
 */
public class DownloadService extends Service {

    /**
     * Set in onCreate, so every command handler relies on onCreate having run first.
     */
    private DownRecordStore downManager = null;

    private Context context = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("DownEngine", "DownloadService is onCreated!");
        context = getApplicationContext();
        downManager = DownRecordStore.getInstance(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.info("onStartCommand: Flags->" + flags
                + ", StartId->" + startId);

        int result;
        // Android passes a null intent when it restarts a killed sticky service, so there is no
        // command to run here.
        if (intent == null){
            Logger.info("The download service is killed by system. Restart now!");
            result = super.onStartCommand(intent, flags, startId);
        } else {
            String source = intent.getStringExtra("extra_source");
            if (!TextUtils.isEmpty(source) && source.equals(DownloadConfig.getSource())){
                DownItem item = intent.getParcelableExtra("extra_params");
                // Defaults to true, so a cancel sent without this extra still broadcasts its
                // state.
                boolean isFeedback = intent.getBooleanExtra(
                        "extra_is_feedback", true);
                // Stays null when no item was sent; cancelTask returns early on an empty key.
                String key = null;
                if (item != null){
                    key = item.keyName;
                }

                String action = intent.getAction();
                Logger.info("action: " + action);
                if ("cn.egame.terminal.download.Start".equals(action)){
                    startTask(item);
                } else if ("cn.egame.terminal.download.Pause".equals(action)){
                    pauseTask(key);
                } else if ("cn.egame.terminal.download.Cancel".equals(action)){
                    cancelTask(key, isFeedback);
                } else if ("cn.egame.terminal.download.StartAll".equals(action)){
                    startAll();
                } else if ("cn.egame.terminal.download.StopAll".equals(action)){
                    stopAll();
                } else if ("cn.egame.terminal.download.Reset".equals(action)){
                    reset();
                }
                // Handled commands return START_NOT_STICKY, so they are not redelivered if the
                // process dies.
                result = START_NOT_STICKY;
            } else{
                // Intents from another source are ignored but still get the default start result.
                result = super.onStartCommand(intent, flags, startId);
            }
        }

        return result;
    }

    /**
     * Passes every stored record through createTask, so records that are finished with their file
     * present, already running or already queued are skipped.
     */
    private void startAll(){
        ArrayList items = downManager.getAllItems();
        if (items != null){
            DownTaskWorker task = null;
            int count = items.size();
            for (int i = 0; i < count; i ++){
                task = this.createTask((DownItem) items.get(i));
                if (task != null){
                    DownThreadPool.getInstance().addTask(task);
                }
            }
        }
    }

    private void startTask(DownItem item){

        if (item == null){
            return;
        }

        DownTaskWorker task = null;

        // A stored record with the same keyName takes precedence over the incoming item, so a
        // repeated Start for a known key reuses that record instead of inserting another.
        DownItem record = downManager.getItem(item.keyName);
        if (record == null){
            if (TextUtils.isEmpty(item.downUrl)){
                return;
            }

            // If storePath is an existing directory, it is replaced by a file path built from
            // keyName and suffix; when lcCode is 2 the directory is created first. Any other
            // storePath is kept as given.
            if (!TextUtils.isEmpty(item.storePath)){
                File file = new File(item.storePath);
                if (item.lcCode == 2){
                    file.mkdirs();
                }
                if (file.isDirectory()){
                    item.storePath = FileUtils.buildFilePath(
                            item.keyName, item.suffix, item.storePath);
                }
            }

            // With maxTasks 3 and 3 records counted as running, the new item gets 102; with 2
            // running it gets 101.
            if (downManager.getRunningCount() < DownloadConfig.maxTasks){
                item.state = 101;
            } else {
                item.state = 102;
            }
            // The row id returned by insertItem is stored on the item before the worker is built
            // from it.
            item.id = downManager.insertItem(item);
            task = new DownTaskWorker(context, item);
        } else {
            task = this.createTask(record);
        }

        if (task != null){
            Logger.info("DownThreadPool.getInstance().execute(task);");
            DownThreadPool.getInstance().addTask(task);
        }
    }

    private void pauseTask(String key){
        // If the pool cannot pause the key, a record still at state 101 is moved to 103 directly
        // in the store.
        boolean result = DownThreadPool.getInstance().pauseTask(key);
        // 暂停下载出错后则状态只能靠自己查询分析
        if (!result) {
            DownItem record = downManager.getItem(key);
            if (record != null && record.state == 101) {
                downManager.updateStatus(key, 103);
            }
        }
    }

    private void cancelTask(String key, boolean isFeedback){
        if(TextUtils.isEmpty(key)){
            return;
        }

        // If the pool cannot remove the task, this method deletes the record itself. It sends a
        // 105 state broadcast only when isFeedback is set, then deletes the file at storePath.
        boolean result = DownThreadPool.getInstance().removeTask(key, isFeedback);
        // 取消下载出错后则状态只能靠自己查询分析
        if (!result){
            DownItem record = downManager.getItem(key);
            if (record != null) {
                downManager.delete(key);
                // 反馈状态给接口调用者
                if (isFeedback) {
                    sendBroadcast(DownloadIntents.createStateIntent(key, 105), null);
                }
                String path = record.storePath;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns null when no new worker is needed: state 100 with its file present (a broadcast
     * carrying the path is sent instead), 101 while the pool reports the key running, or 102 while
     * it is queued. Every other case, including 100 with the file gone, falls through and is
     * admitted again.
     */
    private DownTaskWorker createTask(DownItem item){
        DownTaskWorker task = null;

        switch (item.state){
            case 100:{
                File file = new File(item.storePath);
                if (file != null && file.exists()){
                    sendBroadcast(DownloadIntents.createStateIntentWithPath(item.keyName,
                            item.state, item.storePath), null);
                    return task;
                }
            } break;
            case 101:{
                if (DownThreadPool.getInstance()
                        .isRunning(item.keyName)){
                    return task;
                }
            } break;
            case 102:{
                if (DownThreadPool.getInstance()
                        .isQueued(item.keyName)){
                    return task;
                }
            } break;
        }

        // The new state is written to the store before the worker is created, using the same
        // running-count rule as startTask.
        if (this.downManager.getRunningCount() < DownloadConfig.maxTasks){
            item.state = 101;
        } else {
            item.state = 102;
        }
        this.downManager.updateStatus(item.keyName, item.state);
        // Records with method 1 have their progress reset to 0 in memory and in the store before
        // restarting.
        if (item.method == 1){
            item.sizeDone = 0;
            this.downManager.updateSizeDone(item.keyName, item.sizeDone);
        }
        task = new DownTaskWorker(context, item);

        return task;
    }

    private void stopAll(){
        DownThreadPool.getInstance().pauseAll();
    }

    /**
     * Pauses all pool tasks first, then clears every stored record.
     */
    private void reset(){
        stopAll();
        downManager.clear();
    }
}
