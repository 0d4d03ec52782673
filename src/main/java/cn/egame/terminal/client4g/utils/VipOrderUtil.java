package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.VipBean;
import cn.egame.terminal.client4g.callback.StatusListener;

/**
 * 免流量会员: the loaded member package, its order status, the status queries and the order,
 * cancel and no-SIM dialogs.
 */
public class VipOrderUtil {

    /**
     * Result of an order or cancel: the polled status (1 ordered, -999 query failed), or -1000 when
     * the order dialog was declined. resultCallback is the listener itself, so a dialog can be shown
     * again with it.
     */
    public interface VipOrderResultListener {
        void onResult(int status, VipOrderResultListener resultCallback);
    }

    private static VipOrderUtil instance;

    /** The member package from the start-up request; null while not loaded. */
    public VipBean vipBean;
    /** -1001 until queried, 1 ordered. */
    public int orderStatus = -1001;

    /**
     * Created once on first use. synchronized keeps two threads from creating two instances.
     */
    public static synchronized VipOrderUtil getInstance() {
        if (instance == null) {
            instance = new VipOrderUtil();
        }
        return instance;
    }

    /**
     * Queries whether the SIM has the member package; the status goes to the listener through
     * FreeVipCheckCallback, which also keeps it in orderStatus.
     */
    public void queryVipStatus(Activity activity, StatusListener listener, ProgressDialog dialog) {
        // A null or already showing dialog is left as it is.
        DialogUtil.showProgressDialog(dialog);
        // Precondition: vipBean is loaded, since its packageId is part of the query.
        String url = Urls.queryPakageOrderStatus(activity, CommonUtils.getImsi(activity), vipBean.packageId);
        HttpUtils.getString(activity, url, new TubeTaskListener(activity, new FreeVipCheckCallback(this, dialog, listener), 12, 0));
    }

    /**
     * One round of the package-state polling after an order or cancel SMS.
     */
    public void queryPackageState(int retryCount, int productType, Activity activity, VipOrderResultListener listener, ProgressDialog dialog) {
        DialogUtil.showProgressDialog(dialog);
        String url = Urls.queryPackageState(activity, CommonUtils.getImsi(activity), productType);
        // The round's count, product type and activity go to PackageStatePollCallback together
        // with the dialog and listener.
        HttpUtils.getString(activity, url, new TubeTaskListener(activity, new PackageStatePollCallback(this, dialog, retryCount, listener, productType, activity), 12, 0));
    }

    /**
     * Member button and automatic popup: status 1 offers the cancel, 1000 is the automatic popup
     * with the IMSI texts, anything else offers the order.
     */
    public void showOrderDialog(Activity activity, int status) {
        // A new Dialog on every call. Each button's listener closes it.
        Dialog dialog = new Dialog(activity, R.style.Dialog);
        if (status == 1) {
            showTipDialog(activity, dialog, PreferenceUtil.getCancelTitle(activity), PreferenceUtil.getCancelContent(activity),
                    PreferenceUtil.getCancelButton(activity), new OrderCancelClickListener(this, activity, dialog), new DialogDismissClickListener(dialog));
        } else {
            // On this path the order result is only logged. No caller hears of it.
            View.OnClickListener order = new VipOrderClickListener(this, activity, dialog, (s, l) -> L.d("vip", "开通结果:" + s));
            // Status 1000 only changes the texts. The buttons act as for a plain order.
            if (status == 1000) {
                showTipDialog(activity, dialog, PreferenceUtil.getImsiOrderTitle(activity), PreferenceUtil.getImsiOrderContent(activity),
                        PreferenceUtil.getImsiOrderButton(activity), order, new DialogDismissClickListener(dialog));
            } else {
                showTipDialog(activity, dialog, PreferenceUtil.getOrderTitle(activity), PreferenceUtil.getOrderContent(activity),
                        PreferenceUtil.getOrderButton(activity), order, new DialogDismissClickListener(dialog));
            }
        }
    }

    /**
     * The order offer before a free download (mode 0 the first time, 1 again). Ordering reports the
     * polled status to the listener, declining reports -1000.
     */
    public void showOrderFreeVipDialog(int mode, Activity activity, VipOrderResultListener listener) {
        // mode is only logged. Both modes show the same dialog.
        L.d("vip", "免流量订购框:" + mode);
        Dialog dialog = new Dialog(activity, R.style.Dialog);
        // The same listener on both buttons tells them apart by view id. So the left one declines
        // with -1000.
        View.OnClickListener click = new VipOrderClickListener(this, activity, dialog, listener);
        showTipDialog(activity, dialog, PreferenceUtil.getOrderTitle(activity), PreferenceUtil.getOrderContent(activity),
                PreferenceUtil.getOrderButton(activity), click, click);
    }

    public void showImsiExceptionDialog(Activity activity) {
        // An OK button that only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.egame_dialog_order_title)
                .setMessage("未检测到手机卡，请插入电信手机卡后再开通免流量会员").setPositiveButton("确定", null).show();
    }

    private void showTipDialog(Activity activity, Dialog dialog, String title, String content, String button,
                               View.OnClickListener right, View.OnClickListener left) {
        // Inflated without a parent. setContentView below gives it its size.
        View tipContent = LayoutInflater.from(activity).inflate(R.layout.egame4g_order_tip_dialog, null);
        ((TextView) tipContent.findViewById(R.id.title)).setText(title);
        ((TextView) tipContent.findViewById(R.id.content)).setText(content);
        TextView tvRules = (TextView) tipContent.findViewById(R.id.rules);
        // The tip text followed by the rules link text, underlined.
        tvRules.setText(Html.fromHtml(activity.getString(R.string.egame_freevip_tip) + "<u>"
                + activity.getString(R.string.egame_rules_detail) + "</u>"));
        tvRules.setOnClickListener(new PolicyLinkClickListener(activity));
        TextView tvLeft = (TextView) tipContent.findViewById(R.id.left);
        tvLeft.setText(R.string.egame_dialog_order_dialog_left);
        tvLeft.setOnClickListener(left);
        TextView tvRight = (TextView) tipContent.findViewById(R.id.right);
        tvRight.setText(button);
        tvRight.setOnClickListener(right);
        // Full screen width. FILL_PARENT is the older name of MATCH_PARENT.
        dialog.setContentView(tipContent, new ViewGroup.LayoutParams(UIUtils.getScreenWidth(activity),
                ViewGroup.LayoutParams.FILL_PARENT));
        // Touches outside do not close it. The back key still does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
