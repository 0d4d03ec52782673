/*
 * Splash screen that either shows a permission tip dialog or goes straight to startup work, then
 * opens the main activity. initAndCheck starts log setup, package info, tips, the upgrade check
 * and hot-key loading, mostly as HTTP requests whose results go to listener objects. The main
 * activity starts only after both hallStarted and egameStarted are true. Each flag is set through
 * its own method, which then calls tryStartMain. On each window focus change the rocket image is
 * positioned against the progress bar and ProgressAnimTask is started.
 */
package cn.egame.terminal.client4g.uis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.client4g.utils.SourceUtils;
import cn.egame.terminal.client4g.utils.TubeTaskListener;
import cn.egame.terminal.client4g.utils.UIUtils;
import cn.egame.terminal.client4g.utils.Urls;

import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

public class Egame4GFlashActivity extends Activity {

    ImageView rocketImage;
    ProgressBar progressBar;
    Timer timer;

    /**
     * Both flags must be true before tryStartMain launches the main screen; each is set by a
     * separate asynchronous path.
     */
    private boolean hallStarted = false;
    private boolean egameStarted = false;

    int[] frameDelays = {50, 80, 100, 120, 150, 200, 250, 300};

    Random random = new Random();

    /**
     * Blocks the calling thread. An interrupt is printed and swallowed, so the pause may end
     * early.
     */
    void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    int progress = 0;
    int maxProgress = 100;
    int rocketLeftMargin;
    int progressStep;
    private int startOffset;
    String logUrl = "";
    String oauthUrl = "";
    protected boolean dontShowAgain = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame4g_flash);
        bindViews();
        showPermissionOrStart();
    }

    // 保存服务端下发的日志地址、认证地址和4G主机地址
    void saveOtherInfo(JSONObject object) {
        // Any exception, such as other_info or uc_url not being a JSON object, is printed and the
        // remaining keys are skipped.
        try {
            if (object.has("other_info")) {
                JSONObject otherInfo = object.optJSONObject("other_info");
                if (otherInfo.has("log_url")) {
                    String url = otherInfo.getString("log_url");
                    if (!CommonUtils.isEmptyOptString(url)) {
                        PreferenceUtil.setLogUrl(this, url);
                    }
                }
                if (otherInfo.has("uc_url")) {
                    String url = otherInfo.optJSONObject("uc_url").optString("oauth_url");
                    if (!CommonUtils.isEmptyOptString(url)) {
                        PreferenceUtil.setOauthUrl(this, url);
                    }
                }
                if (otherInfo.has("host_url_4g")) {
                    String url = otherInfo.optString("host_url_4g");
                    if (!CommonUtils.isEmptyOptString(url)) {
                        // The stored host drops its final character, so a value like 'host/' is
                        // saved as 'host'.
                        PreferenceUtil.set4GHost(this, url.substring(0, url.length() - 1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        rocketImage = (ImageView) findViewById(R.id.iv_rocket);
    }

    private void initLogParams() {
        SourceUtils.initLogParams(this);
    }

    private void showPermissionOrStart() {
        // The dialog spans the screen width and full height and ignores touches outside it.
        // Checkbox, button and key events go to separate listener classes, and this path does not
        // call initAndCheck itself.
        if (PreferenceUtil.needShowPermission(this)) {
            final Dialog dialog = new Dialog(Egame4GFlashActivity.this, R.style.Dialog);
            int width = UIUtils.getScreenWidth(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.egame4g_permission_tip_dialog, null);
            TextView txtCancel = (TextView) layout.findViewById(R.id.left);
            TextView txtOk = (TextView) layout.findViewById(R.id.right);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.alert_checkbox);
            checkBox.setOnCheckedChangeListener(new FlashCheckListener(this));
            txtCancel.setOnClickListener(new FlashDismissClickListener(this, dialog));
            txtOk.setOnClickListener(new ShowDialogToggleListener(this, dialog));
            dialog.setContentView(layout, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new FlashKeyListener(this));
            dialog.show();

        } else {
            initAndCheck();
        }
    }

    /**
     * Starts the requests and setup calls in sequence without waiting for any of them to finish.
     * The upgrade check runs through CommonUtils.startCheckExcute with this activity.
     */
    final void initAndCheck() {
        initLogParams();
        loadPackageInfo();
        loadTipsParam();
        QasWrapper.prepare(getApplicationContext());
        QasWrapper.init(getApplicationContext());
        QasWrapper.onError(getApplicationContext());
        CommonUtils.startCheckExcute(new UpgradeCheckTask(this));
        loadHotKeys();
    }

    private void loadHotKeys() {
        // Unlike the other requests here, the HTTP call receives the activity itself rather than
        // the application context.
        HttpUtils.getString(this, Urls.getHotKeys(getApplicationContext()),
                new TubeTaskListener(this, new FlashEmptyResultListener(this), 7, -1, new String[]{""}));
    }

    private void loadTipsParam() {
        // Sends the IMSI with the tips request and binds the listener to the application context
        // rather than the activity.
        HttpUtils.getString(
                getApplicationContext(),
                Urls.getTipsParam(getApplicationContext(), CommonUtils.getImsi(getApplicationContext())),
                new TubeTaskListener(getApplicationContext(), new FlashEmptyResultListener(this), 14, 0, new String[]{""}));
    }

    RelativeLayout contentLayout;

    final void startHallPackage(boolean started) {
        L.d("startHallPacakge");
        hallStarted = started;
        tryStartMain();
    }

    public void tryStartMain() {
        // Launches only when both flags are true. The isFinishing check keeps a late second
        // callback from starting the main activity again after finish.
        if (egameStarted && hallStarted) {
            if (isFinishing()) {
                return;
            }
            L.d("vip", "startGameFunction called");
            Intent intent = new Intent(this, Egame4GMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void setEgameStarted(boolean started) {
        L.d("startEgame");
        this.egameStarted = started;
        tryStartMain();
    }

    public void loadPackageInfo() {
        // Without an IMSI, no package request is sent and the hall flag is set immediately.
        // Otherwise it stays false until startHallPackage is called.
        if (CommonUtils.isEmptyOptString(CommonUtils.getImsi(this.getApplicationContext()))) {
            startHallPackage(true);
        } else {
            HttpUtils.getString(
                    this.getApplicationContext(),
                    Urls.getPakcageInfoUrl(getApplicationContext()),
                    new TubeTaskListener(this.getApplicationContext(), new VipLoadResultListener(this), 11,
                            0, new String[]{""}));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d("Egame4GFlashActivity", "flash-destroyed");
    }

    int counter = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, and starts a new ProgressAnimTask each time.
        startOffset = getResources().getDimensionPixelOffset(R.dimen.dp_42);
        int rocketWidth = rocketImage.getMeasuredWidth();
        int progressWidth = progressBar.getMeasuredWidth();
        // Shifts the rocket left by 55% of its width, then right by the start offset: a 100 px
        // rocket with a 42 px offset gives -55 + 42 = -13.
        rocketLeftMargin = (int) (0d - (rocketWidth * 0.55d) + startOffset);
        // Pixels per percent, truncated by integer division: a 650 px bar gives 6.
        progressStep = progressWidth / 100;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rocketImage.getLayoutParams();
        // Modifies the existing layout params in place. The widths used above come from the last
        // measure pass and are 0 if none has run.
        layoutParams.setMargins(rocketLeftMargin, 0, 0, 0);
        CommonUtils.startExcute(new ProgressAnimTask(this));
    }
}
