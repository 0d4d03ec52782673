/*
 * Runnable that sends one page-event log record to the server. It computes how long has passed
 * since startTime, builds the parameters with SourceUtils and posts them through HttpConnect with
 * headers from HttpUtils. Android rejects network calls on the main thread, so this belongs on a
 * background thread.
 */
package cn.egame.terminal.client4g.utils;

import android.content.Context;

class LogRecordTask implements Runnable {

    private final long startTime;
    private final String prevPage;
    private final String currPage;
    private final String eventKey;
    private final String eventValue;
    private final Context context;

    LogRecordTask(long startTime, String prevPage, String currPage, String eventKey, String eventValue, Context context) {
        this.startTime = startTime;
        this.prevPage = prevPage;
        this.currPage = currPage;
        this.eventKey = eventKey;
        this.eventValue = eventValue;
        this.context = context;
    }

    @Override
    public void run() {
        long duration = System.currentTimeMillis() - startTime;
        // Taking the absolute value covers a start time later than the current clock; a start 5000
        // ms ahead gives 5000 rather than -5000.
        if (duration < 0) {
            duration = -duration;
        }
        String postParams = SourceUtils.getLogParams(prevPage, currPage, duration, eventKey, eventValue);
        L.i("jdoe", "日志记录:" + postParams);
        try {
            HttpConnect.getHttpString(Urls.recordLog(context), HttpUtils.getHeaderParams(context, postParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
