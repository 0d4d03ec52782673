package cn.egame.terminal.platform.account.http;

import cn.egame.terminal.callback.ResultListener;
import cn.egame.terminal.client4g.utils.HttpConnect;
import cn.egame.terminal.net.RequestExecutor;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;

/**
 * Account requests over the same engine as RequestExecutor: the body reaches the listener's
 * doInBackground on a worker thread, onSuccess / onFailed run on the main thread.
 */
public class HostConfig {

    public static void get(final String url, ResultListener listener) {
        RequestExecutor.getInstance().execute(new Callable<String>() {
            @Override
            public String call() {
                // Null header list: unlike RequestExecutor.get, no request headers are passed.
                return HttpConnect.getHttpString(url, null);
            }
        }, listener);
    }

    public static void post(final String url, ResultListener listener) {
        // With no params, null is handed to postHttpString as the form body.
        post(url, null, listener);
    }

    /** Posts the params as a form body, so they stay out of the URL. */
    public static void post(final String url, final List<NameValuePair> params, ResultListener listener) {
        // Goes through execute, so a disabled RequestConfig stops account requests as well.
        RequestExecutor.getInstance().execute(new Callable<String>() {
            @Override
            public String call() {
                return HttpConnect.postHttpString(url, params);
            }
        }, listener);
    }
}
