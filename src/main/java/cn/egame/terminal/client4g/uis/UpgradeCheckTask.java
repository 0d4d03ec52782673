/*
 * Runnable used twice: first off the UI thread to do the version check, then, posting itself to
 * the UI thread, to mark the egame side started. The checked flag tells the two runs apart, so the
 * first run has to be on a worker thread. The UI run happens whether the request succeeded, failed
 * or threw.
 */
package cn.egame.terminal.client4g.uis;

import android.content.Intent;
import android.os.Build;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.services.ClientUpdateService;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.HttpConnect;
import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.SourceUtils;
import cn.egame.terminal.client4g.utils.Urls;

import org.json.JSONObject;

/**
 * Version check at start-up, run off the UI thread: saves the server URLs of the answer, then
 * marks the egame side as started on the UI thread, also when the check failed.
 */
class UpgradeCheckTask implements Runnable {

    final Egame4GFlashActivity activity;

    /**
     * Set only after the network work, so the second run goes straight to setEgameStarted.
     */
    private boolean checked = false;

    UpgradeCheckTask(Egame4GFlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (checked) {
            activity.setEgameStarted(true);
            return;
        }
        String imsi = CommonUtils.getImsi(activity);
        // Screen size goes as "width*height" text, e.g. 720*1280, alongside the max heap bytes and
        // the SDK level.
        String url = Urls.CheckUAAndUpdate(activity, SourceUtils.model,
                SourceUtils.widthPixels + "*" + SourceUtils.heightPixels, Runtime.getRuntime().maxMemory(),
                SourceUtils.version, Build.VERSION.SDK_INT, imsi);
        try {
            JSONObject json = new JSONObject(HttpConnect.getHttpString(url, HttpUtils.getHeaderParams(activity,
                    "imsi=" + imsi)));
            // Only code 0 counts; any other code falls through to the UI step with nothing saved.
            if (json.optInt("code", -1) == 0) {
                JSONObject ext = json.optJSONObject("ext");
                activity.saveOtherInfo(ext);
                // A newer client is downloaded under the app's package name, its progress notified.
                if (ext.optInt("version_code") > SourceUtils.version) {
                    String pkg = activity.getPackageName();
                    long size = ext.optLong("file_size");
                    DownUtils.startDownDirectly(activity, pkg, ext.optString("download_url"),
                            activity.getString(R.string.app_name), "", size, pkg, "");
                    // The update service is started with the same size the download was given.
                    activity.startService(new Intent(activity, ClientUpdateService.class)
                            .putExtras(ClientUpdateService.createTotalSizeBundle(size)));
                }
            }
        } catch (Exception e) {
            // Any failure, including an answer that is not JSON, is logged and not rethrown, so
            // the UI step below still runs.
            L.d("flash", "version check failed: " + e);
        }
        checked = true;
        activity.runOnUiThread(this);
    }

}
