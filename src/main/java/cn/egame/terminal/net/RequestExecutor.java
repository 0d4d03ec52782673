package cn.egame.terminal.net;

import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.callback.AsyncCallback;
import cn.egame.terminal.client4g.utils.HttpConnect;
import cn.egame.terminal.error.RequestError;
import cn.egame.terminal.net.config.RequestConfig;
import cn.egame.terminal.net.config.RequestConfigBuilder;
import cn.egame.terminal.net.request.Request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP over HttpConnect. The body is fetched and handed to the listener's
 * doInBackground on a worker thread; its result goes to onSuccess, and any failure to onFailed,
 * both on the main thread. RequestError codes: 1 the server could not be reached, 3 it answered
 * with an error status, 2 the reply could not be read; a RequestError thrown by doInBackground is
 * passed on as it is.
 */
public class RequestExecutor {

    private static final RequestExecutor INSTANCE = new RequestExecutor();

    /**
     * Cached pool with no bound: each waiting request can hold its own thread.
     */
    private final ExecutorService worker = Executors.newCachedThreadPool();
    /**
     * Enabled until init replaces it.
     */
    private RequestConfig config = new RequestConfigBuilder().build();

    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    public void init(RequestConfig config) {
        this.config = config;
    }

    /** GET url with the request's headers. */
    public void get(final String url, Request request, AsyncCallback listener) {
        // Headers are copied into pairs on the caller's thread, before the request is queued, so
        // later changes to the map do not reach this request.
        final List<NameValuePair> headers = new ArrayList<NameValuePair>();
        if (request != null && request.getHeaders() != null) {
            for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
                headers.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        execute(new Callable<String>() {
            @Override
            public String call() {
                return HttpConnect.getHttpString(url, headers);
            }
        }, listener);
    }

    /** Runs fetch, then listener.doInBackground(body), on a worker; reports on the main thread. */
    public void execute(final Callable<String> fetch, final AsyncCallback listener) {
        // Bound to the main looper, so every callback runs on the main thread whichever thread
        // called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        // A disabled request still fails through the handler, later, never inside this call.
        if (!config.isEnabled()) {
            deliverFailure(main, listener, new RequestError("requests are disabled", 1));
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = fetch.call();
                } catch (Exception e) {
                    // IOException means the server could not be reached (1); any other failure of
                    // the fetch is taken as an error status (3).
                    deliverFailure(main, listener, new RequestError(e, e instanceof IOException ? 1 : 3));
                    return;
                }
                try {
                    // Runs on the worker, so doInBackground may parse or block but must not touch
                    // views.
                    final Object result = listener.doInBackground(body);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (RequestError e) {
                    // A RequestError from doInBackground keeps its own code.
                    deliverFailure(main, listener, e);
                } catch (Exception e) {
                    // Any other exception there counts as an unreadable reply (2).
                    deliverFailure(main, listener, new RequestError(e, 2));
                }
            }
        });
    }

    private static void deliverFailure(Handler main, final AsyncCallback listener, final RequestError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(error);
            }
        });
    }
}
