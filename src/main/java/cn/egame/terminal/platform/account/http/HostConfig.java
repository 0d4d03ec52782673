package cn.egame.terminal.platform.account.http;

import cn.egame.terminal.callback.ResultListener;
import cn.egame.terminal.client4g.utils.HttpConnect;
import cn.egame.terminal.net.RequestExecutor;

import java.util.concurrent.Callable;

/**
 * Account requests over the same engine as RequestExecutor: the body reaches the listener's
 * doInBackground on a worker thread, onSuccess / onFailed run on the main thread.
 */
public class HostConfig {

    public static void get(final String url, ResultListener listener) {
        RequestExecutor.getInstance().execute(new Callable<String>() {
            @Override
            public String call() {
                return HttpConnect.getHttpString(url, null);
            }
        }, listener);
    }

    public static void post(final String url, ResultListener listener) {
        RequestExecutor.getInstance().execute(new Callable<String>() {
            @Override
            public String call() {
                return HttpConnect.postHttpString(url, null);
            }
        }, listener);
    }
}
