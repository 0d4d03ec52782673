/*
 * Turns a game's download state into an action (launch, start, continue, install or pause) and
 * drives a separate download service through broadcasts. Each broadcast carries a DownItem and the
 * DownloadConfig source. Starting a download first checks price and order state: an unordered paid
 * game goes through a price dialog and payment, a free-VIP game goes through a VIP status query,
 * and any other game goes straight to startDownDirectly, which also posts a download-animation
 * message through HandlerManager. Progress and file paths are read from the download provider's
 * task table, looked up by package name. The state codes that setResByState draws are the same
 * ones processDownloadInfo and processDownloadBean switch on, so the two must change together.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameDetailBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.beans.MessageBean;
import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.IconLoader;
import cn.egame.terminal.common.NetworkUtils;
import cn.egame.terminal.common.OperatorUtils;
import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.paysdk.PaySdk;

public class DownUtils {

    public static final int GAME_TYPE_WAP = 20;
    /**
     * Every lookup here queries this task table by its k_name column, and the key passed is the
     * package name.
     */
    public static Uri CONTENT_URI = Uri.parse("content://cn.egame.terminal.download.egameclient.lte/task");

    /**
     * startDownWithInfo compares orderState with the literal 0, which equals NOT_PAYED.
     */
    public static final int NOT_PAYED = 0;
    public static final int HAS_PAYED = 1;
    /** vip状态 **/
    public static final int NO_TRAFFIC_VIP = -1;    // 无流量vip
    public static final int VIP_STATE = 9999;       // vip

    /**
     * -1 is the downloadState that processDownloadInfo and processDownloadBean treat as not
     * downloaded, so a tap starts a fresh download.
     */
    public static final int DEFAULT_STATUS = -1;            // 未安装 未购买 未下载
    /**
     * DOWN, PAUSE, WAIT, CONTINUE, RETRY, SETUP and RUN hold string resource ids, not state codes.
     * Of these constants, only INSTALLED (3) and DEFAULT_STATUS (-1) match the downloadState
     * values the switches below use; the other states are the literals 100 to 105.
     */
    public static final int DOWN = R.string.egame_manage_download;
    public static final int PAUSE = R.string.egame_manage_pause;
    public static final int WAIT = R.string.egame_manage_wait;
    public static final int INSTALLED = 3;
    public static final int CONTINUE = R.string.egame_manage_continue;
    public static final int RETRY = R.string.egame_manage_retry;
    public static final int SETUP = R.string.egame_manage_install;
    public static final int UPDATE = 4;
    public static final int RUN = R.string.egame_manage_run;

    /**
     * queryGameOrderCode calls onFail itself when tryTime is above 3; other outcomes reach this
     * listener through the callback it hands to the HTTP request.
     */
    public interface QueryGameOrderListener {

        public void onSuccess();

        public void onFail();

    }

    /**
     * Sends a broadcast with only the source tag as payload, so the download service decides which
     * tasks start. Any exception is printed and swallowed, and the caller never learns whether the
     * broadcast went out.
     */
    public static void startAll(Context context) {
        try {
            Intent intent = new Intent("cn.egame.terminal.download.StartAll");
            intent.putExtra("extra_source", DownloadConfig.getSource());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The counterpart of startAll with the StopAll action; failures are swallowed the same way.
     */
    public static void stopAll(Context context) {
        try {
            Intent intent = new Intent("cn.egame.terminal.download.StopAll");
            intent.putExtra("extra_source", DownloadConfig.getSource());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancel item is a placeholder built from gameId; the + "" turns a null id into the string
     * "null" instead of throwing.
     */
    public static void cancelDownload(Context context, String gameId) {
        try {
            DownItem item = DownItemFactory.createPlaceholder(gameId + "");
            Intent intent = new Intent("cn.egame.terminal.download.Cancel");
            intent.putExtra("extra_params", item);
            intent.putExtra("extra_source", DownloadConfig.getSource());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the key is filled in. processDownloadInfo and processDownloadBean pass the package name
     * here, which matches the key that startDownDirectly gives new items.
     */
    public static void pauseDownload(Context context, String gameId) {
        try {
            DownItem item = DownItemFactory.createKeyOnly(gameId);
            Intent intent = new Intent("cn.egame.terminal.download.Pause");
            intent.putExtra("extra_params", item);
            intent.putExtra("extra_source", DownloadConfig.getSource());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the Start action that startDownDirectly sends, but with an item carrying only the
     * key, so the service resumes an existing task. With no network it shows a toast and sends
     * nothing, and an empty or null key is silently ignored.
     */
    public static void continueDownload(final Context context, String itemkey) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(context, R.string.egame_download_check_network);
            return;
        }
        try {
            if (!TextUtils.isEmpty(itemkey)) {
                DownItem item = DownItemFactory.createWithKey(itemkey);
                Intent intent = new Intent("cn.egame.terminal.download.Start");
                intent.putExtra("extra_params", item);
                intent.putExtra("extra_source", DownloadConfig.getSource());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the provider has at least one task row whose k_name equals itemkey. A null
     * context, a null cursor or any query exception all give false. String.valueOf turns a null
     * key into "null", which is then matched literally.
     */
    public static boolean isDownloading(Context context, String itemkey) {
        Cursor curosr = null;
        if(context != null){
            try {
                curosr = context.getContentResolver().query(CONTENT_URI, null, "k_name=?",
                        new String[]{String.valueOf(itemkey)}, null);
                if(curosr != null && curosr.getCount() > 0 ){
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                // The finally block runs on the early return true as well, so the cursor is closed
                // on every path.
                if(curosr != null){
                    try {
                        curosr.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * packageName is matched against k_name. Only the first
     * matching row's store_path is used. The archive is parsed before the installer opens, so an
     * unreadable file shows a toast instead.
     */
    public static void installGames(String packageName, Context context) {
        Cursor mCursor = null;
        try {
            String where = "k_name=?";
            mCursor = context.getContentResolver().query(CONTENT_URI, null, where,
                    new String[]{String.valueOf(packageName)}, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                // The cursor starts before the first row, so it must be moved to the first row
                // before getString can read it.
                mCursor.moveToFirst();
                // If the row has no store_path column, getColumnIndex gives -1 and getString
                // throws; the catch below swallows that, and no toast is shown.
                String apkPath = mCursor.getString(mCursor.getColumnIndex("store_path"));
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    L.d("install", "info1" + info.packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because context may be an Application or Service rather
                    // than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse("file://" + apkPath);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } else {
                    L.d("install", "info is null");
                    ToastUtil.show(context, "解析包错误,请重新下载");
                }
            } else {
                // This toast is shown when no task row matches the package name, for example after
                // the task has been cancelled.
                ToastUtil.show(context, "无法获取安装文件,请重新下载");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                try {
                    mCursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shows a toast and returns when offline. Otherwise it forwards the detail bean's fields with
     * DETAIL_4G as the download source; each + "" turns a null name, icon or id into the string
     * "null".
     */
    public static void startDownloadByInfo(final Context context, GameDetailBean gameDetailBean) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(context, R.string.egame_download_check_network);
            return;
        }
        startDownWithInfo(context, gameDetailBean.gameId + "", gameDetailBean.downloadUrl, gameDetailBean.gameName + "", gameDetailBean.iconUrl + "", gameDetailBean.sizeBytes, gameDetailBean.packageName, gameDetailBean.price, gameDetailBean.pauseState, gameDetailBean.gameCode, DownloadFromer.DETAIL_4G);
    }

    /**
     * Same as startDownloadByInfo for a list bean, except that the caller supplies the source tag
     * in from.
     */
    public static void startDownload(final Context context, GameListBean gameListBean, String from) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.show(context, R.string.egame_download_check_network);
            return;
        }

        startDownWithInfo(context, gameListBean.gameId + "", gameListBean.downloadUrl, gameListBean.gameName + "", gameListBean.iconUrl + "", gameListBean.sizeBytes, gameListBean.packageName, gameListBean.price, gameListBean.pauseState, gameListBean.gameCode, from);
    }

    /**
     * Chooses one of three paths from priceType and orderState. Example: priceType 5 with
     * orderState 0 asks for payment; priceType -1 with orderState 0, a loaded vipBean and a user
     * who is not yet VIP queries VIP status; priceType 5 with orderState 1, or priceType 0,
     * downloads directly.
     */
    public static void startDownWithInfo(Context context, String gameId, String url, String name,
                                          String iconurl, long filesize, String packagename, int priceType,
                                          int orderState, String orderCode, String from){
        // An unordered paid game needs a readable IMSI (empty or the literal "null" is rejected),
        // a China Telecom operator and an Activity to host the price dialog. GamePayCallback
        // carries every download field, so the download can go ahead once payment is done.
        if (priceType > 0 && orderState == 0) {
            String imsi = CommonUtils.getImsi(context);
            if (TextUtils.isEmpty(imsi) || "null".equals(imsi)) {
                ToastUtil.show(context, R.string.egame_error_tip_noimsi);
                return;
            }

            if (OperatorUtils.getOperator(imsi) != OperatorUtils.CHINA_TELECOM) {
                ToastUtil.show(context, R.string.egame_error_tip_notct);
            } else {
                if(context instanceof Activity){
                    DialogUtil.showDownPriceDialog((Activity)context, orderCode, priceType,
                                  new GamePayCallback(context, priceType, orderCode, gameId, url, name,
                                                                 iconurl, filesize, packagename, from));
                }else{
                    ToastUtil.show(context, "下载异常，请重试");
                }

            }
        } else if (orderState == 0 && VipOrderUtil.getInstance().vipBean != null
                && priceType == -1 && !NetworkUtils.isVip(context)) {

            // A non-Activity context does nothing in this branch: no query and no toast.
            if(context instanceof Activity){
                VipOrderUtil.getInstance().queryVipStatus((Activity)context, new FreeVipDownloadCallback(context, gameId, url, name, iconurl, filesize, packagename, from), DialogUtil.getProgressDialog(context, "请稍后..."));
            }
        } else {
            startDownDirectly(context, gameId, url, name, iconurl, filesize, packagename, from);
        }
    }

    /**
     * A null bean is ignored. For a downloadState of -1 the network is checked here and again in
     * startDownloadByInfo.
     */
    public static void processDownloadInfo(Context context,
                                    GameDetailBean gameDetailBean) {
        if(gameDetailBean == null){
            return;
        }

        L.d("down", "下载状态:" + gameDetailBean.downloadState);
        // 状态码与setResByState中的按钮状态一致
        switch (gameDetailBean.downloadState) {
            // INSTALLED (3) launches the game through its package name.
            case INSTALLED:
                ActivityNavigator.launchApp(context, gameDetailBean.packageName, null);
                break;
            case DEFAULT_STATUS:
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtil.show(context, R.string.egame_download_check_network);
                    return;
                }
                startDownloadByInfo(context, gameDetailBean);
                break;
            // 103 (continue) and 104 (retry) both resume the existing task under the package name;
            // continueDownload checks the network again.
            case 103:
            case 104:
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtil.show(context, R.string.egame_download_check_network);
                    return;
                }
                continueDownload(context, gameDetailBean.packageName);
                break;
            // 100 means the package file is ready, so the installer is opened from the stored
            // path.
            case 100:
                installGames(gameDetailBean.packageName, context);
                break;
            // 101 is drawn as a pause button by setResByState, so a tap while downloading pauses
            // the task. 102 (waiting), 105 and any other code reach default and do nothing.
            case 101:
                pauseDownload(context, gameDetailBean.packageName);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as processDownloadInfo, with from passed through to the download URL.
     * gameListBean is read directly, so it must not be null.
     */
    public static void processDownloadBean(Context context,
                                    GameListBean gameListBean, String from) {
        // 状态码与setResByState中的按钮状态一致
        switch (gameListBean.downloadState) {
            case INSTALLED:
                ActivityNavigator.launchApp(context, gameListBean.packageName, null);
                break;
            case DEFAULT_STATUS:
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtil.show(context, R.string.egame_download_check_network);
                    return;
                }
                startDownload(context, gameListBean, from);
                break;
            case 103:
            case 104:
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtil.show(context, R.string.egame_download_check_network);
                    return;
                }
                continueDownload(context, gameListBean.packageName);
                break;
            case 100:
                installGames(gameListBean.packageName, context);
                break;
            case 101:
                pauseDownload(context, gameListBean.packageName);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the animation message first (what 1, with a MessageBean holding the icon URL) to every
     * handler registered for HANDLER_DOWN_ANIM, then builds the full item. The item's key and
     * package field are both packageName, which continueDownload, pauseDownload and installGames
     * later look up. It is sent as an ordered broadcast, and any exception, including a null url,
     * is printed and swallowed.
     */
    public static void startDownDirectly(Context context, String id, String url, String title, String iconUrl, long size, String packageName, String from){
        try {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = new MessageBean(0, 0, iconUrl);
            HandlerManager.notifyMessage(HandlerManager.HANDLER_DOWN_ANIM,
                    message);
            String downUrl = getDownUrl(url, from);
            DownItem item = DownItemFactory.createFull(packageName + "",
                    downUrl, title + "", iconUrl + "", null,
                    null, size, "", packageName + "", "");
            L.d("chuan", "下载url:" + downUrl);
            // backup keeps the caller's untagged URL, while the item's URL holds the one with
            // download_from and the extra parameters appended.
            item.backup = url;
            Intent intent = new Intent("cn.egame.terminal.download.Start");
            intent.putExtra("extra_params", item);
            intent.putExtra("extra_source", DownloadConfig
                    .getSource());
            L.e("Config.getSource()" + DownloadConfig.getSource() + " url: " + downUrl);
            context.sendOrderedBroadcast(intent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getDownUrl(String url, String from){
        StringBuffer buffer = new StringBuffer(url);
        if (!TextUtils.isEmpty(url) && !url.endsWith(".apk")) {
            if (!url.contains("download_from=")) {// 拼接download_from
                buffer.append("&"
                        + SourceUtils.getString("download_from",
                        from));
            }
            buffer.append(SourceUtils.getParam());
        }
        return buffer.toString();
    }

    public static void payGame(Activity activity, int priceType,
                        String id, String title, String icon,
                        String url, String packageName, long size,
                        String payName, String from) {
        try {
            // The progress dialog is shown before payment starts and is handed to EgamePayCallback
            // together with every download field, so the payment outcome is handled there.
            ProgressDialog progressDialog = DialogUtil.getProgressDialog(activity);
            progressDialog.show();
            // id must be a decimal long; anything else throws NumberFormatException, which the
            // catch below prints.
            long gameid = Long.parseLong(id);
            L.d("order", "gameCode=" + gameid + "--price=" + priceType);
            PaySdk.sendPayment(activity, gameid, priceType,
                    new EgamePayCallback(activity, id, progressDialog, priceType,
                    title, icon, url, packageName, size, payName, from));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog that offers to order again. The failure text is formatted with url as its
     * argument, and the rules line is underlined through HTML and opens the policy on tap. The
     * left button only dismisses the dialog; the right button passes every argument to
     * PayGameClickListener to try payment again. The dialog is as wide as the screen and does not
     * close on an outside touch.
     */
    public static void showGameReorderDialog(Activity activity, int priceType, String id, String title, String icon, String url, String packageName, long size, String payName, String from) {
        try {
            Dialog dialog = new Dialog(activity, R.style.Dialog);

            final int width = UIUtils.getScreenWidth(activity);
            View tipContent = LayoutInflater.from(activity).inflate(
                    R.layout.egame4g_order_tip_dialog, null);
            TextView tvTitle = (TextView) tipContent.findViewById(R.id.title);
            TextView tvContent = (TextView) tipContent.findViewById(R.id.content);
            TextView tvRules = (TextView) tipContent.findViewById(R.id.rules);
            TextView tvLeftButton = (TextView) tipContent.findViewById(R.id.left);
            TextView tvRightButton = (TextView) tipContent.findViewById(R.id.right);

            tvTitle.setText(R.string.egame_dialog_order_title);
            tvContent.setText(activity.getString(R.string.egame_game_order_fail_tip, url));
            String str = activity.getString(R.string.egame_freevip_tip) + "<u>"
                    + activity.getString(R.string.egame_rules_detail) + "</u>";
            tvRules.setText(Html.fromHtml(str));
            tvLeftButton.setText(R.string.egame_dialog_order_dialog_left);
            tvRightButton.setText(R.string.egame_game_order_fail_right);

            tvRules.setOnClickListener(new PolicyLinkClickListener(activity));
            tvLeftButton.setOnClickListener(new DialogDismissClickListener(dialog));
            tvRightButton.setOnClickListener(new PayGameClickListener(dialog, activity, priceType, id, title, icon, url, packageName, size, payName, from));

            dialog.setContentView(tipContent, new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.FILL_PARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the button for the same state codes that processDownloadInfo and processDownloadBean
     * act on. Example: 101 gives a yellow pause button, and a tap then pauses the task. Default
     * covers -1 and any unknown code with the download look.
     */
    public static void setResByState(Context context, int state, TextView btnDown, int left, int right) {
        switch (state) {
            case 101:// 暂停
                btnDown.setBackgroundResource(R.drawable.egame4g_manage_yellow_selector);
                btnDown.setText(R.string.egame_manage_pause);
                IconLoader.load(context, btnDown, R.drawable.egame4g_icon_pause);
                break;
            case 103:// 继续
                btnDown.setBackgroundResource(R.drawable.egame4g_manage_green_selector);
                btnDown.setText(R.string.egame_manage_continue);
                IconLoader.load(context, btnDown, R.drawable.egame4g_icon_go_on);
                break;
            case INSTALLED:// 已安装
                btnDown.setBackgroundResource(R.drawable.egame4g_manage_green_selector);
                btnDown.setText(R.string.egame_manage_run);
                IconLoader.load(context, btnDown, R.drawable.egame4g_icon_go_on);
                break;
            case 104:// 重试
                btnDown.setBackgroundResource(R.drawable.egame4g_manage_red_selector);
                btnDown.setText(R.string.egame_manage_retry);
                IconLoader.load(context, btnDown, R.drawable.egame4g_icon_retry);
                break;
            case 100:// 安装
                btnDown.setBackgroundResource(R.drawable.egame4g_manage_green_selector);
                btnDown.setText(R.string.egame_manage_install);
                IconLoader.load(context, btnDown, R.drawable.egame4g_icon_install);
                break;
            case 102:// 等待
                btnDown.setBackgroundResource(R.drawable.egame4g_manage_yellow_selector);
                btnDown.setText(R.string.egame_manage_wait);
                IconLoader.load(context, btnDown, R.drawable.egame4g_icon_wait);
                break;
            default:// 下载
                btnDown.setBackgroundResource(R.drawable.egame4g_manage_green_selector);
                btnDown.setText(R.string.egame_manage_download);
                IconLoader.load(context, btnDown,
                        R.drawable.egame4g_icon_download);
                break;
            // 105 leaves the button's background, text and icon as they were.
            case 105:
                break;
        }
        // Padding is applied for every state, including 105.
        btnDown.setPadding(left, 0, right, 0);
    }

    /**
     * A call with tryTime 4 or more fails straight away without a request. Otherwise it fetches
     * the order status for orderCode and the device IMSI, and hands GameOrderQueryCallback the
     * listener and the current tryTime.
     */
    public static void queryGameOrderCode(Activity activity, String orderCode,
                       QueryGameOrderListener orderListener, int tryTime) {
        if (tryTime > 3) {
            orderListener.onFail();
            return;
        }
        String url = Urls.getGameOrderStatusUrl(activity, orderCode, CommonUtils.getImsi(activity));
        HttpUtils.getString(activity, url, new TubeTaskListener(activity, new GameOrderQueryCallback(orderListener, activity, orderCode, tryTime), 10, 0, new String[]{""}));
    }

    /**
     * Null or empty text is ignored, so callers can pass an optional message.
     */
    public static void showDownToast(Context context, String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.show(context, toast);
        }
    }

}
