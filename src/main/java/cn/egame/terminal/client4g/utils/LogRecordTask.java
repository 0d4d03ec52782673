package cn.egame.terminal.client4g.utils;

import android.content.Context;

/**
 * Sends one log record whose duration is measured from startTime to the moment run() executes.
 */
class LogRecordTask implements Runnable {

    private final long startTime;
    private final String gameId;
    private final String packageName;
    private final String channel;
    private final String orderNo;
    private final Context context;

    LogRecordTask(long startTime, String gameId, String packageName, String channel, String orderNo, Context context) {
        this.startTime = startTime;
        this.gameId = gameId;
        this.packageName = packageName;
        this.channel = channel;
        this.orderNo = orderNo;
        this.context = context;
    }

    @Override
    public void run() {
        long duration = System.currentTimeMillis() - startTime;
        // A clock moved backwards would give a negative value. The absolute value is logged
        // instead, for example -500 ms becomes 500 ms.
        if (duration < 0) {
            duration = -duration;
        }
        String postParams = SourceUtils.getLogParams(gameId, packageName, duration, channel, orderNo);
        L.i("jdoe", "日志记录:" + postParams);
        // Network failures are only printed, and the record is dropped.
        try {
            HttpConnect.getHttpString(Urls.recordLog(context), HttpUtils.getHeaderParams(context, postParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
