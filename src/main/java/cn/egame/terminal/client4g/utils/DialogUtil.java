/*
 * Builds and shows dialogs for loading, load errors and paid downloads, and hides the keyboard.
 * Progress dialogs are created on request and then shown or dismissed through the null- and
 * state-checked helpers, so either helper may be called repeatedly.
 */
package cn.egame.terminal.client4g.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Progress and error dialogs, and hiding the soft keyboard.
 */
public class DialogUtil {

    /** A progress dialog with a message; the caller shows it. */
    public static ProgressDialog getProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Not cancelable, so back cannot close it; dismissDialog must.
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog getProgressDialog(Activity activity) {
        return getProgressDialog(activity, "请稍后...");
    }

    public static void showProgressDialog(ProgressDialog dialog) {
        // Showing only when hidden makes repeated calls harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        // An exception from dismiss is printed rather than thrown.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A load-error dialog with a retry and an exit button; back does not close it. */
    public static void showLoadingErrorDialog(Activity activity, int titleRes, int msgRes,
                                              DialogInterface.OnClickListener retry,
                                              DialogInterface.OnClickListener exit) {
        // Clicking either button also dismisses the dialog, the only way to close it.
        new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(msgRes)
                .setPositiveButton("重试", retry).setNegativeButton("退出", exit)
                .setCancelable(false).show();
    }

    /** The price of a paid game; confirming pays through the callback. */
    public static void showDownPriceDialog(Activity activity, String orderCode, int priceType, DialogInterface.OnClickListener callback) {
        // priceType is shown as the price in yuan; cancel just closes the dialog.
        L.d("order", "price dialog gameCode=" + orderCode + "--price=" + priceType);
        new AlertDialog.Builder(activity).setTitle("付费下载")
                .setMessage("本游戏需付费" + priceType + "元，确认后将发送短信完成付费")
                .setPositiveButton("确认付费", callback).setNegativeButton("取消", null).show();
    }

    public static void closeSoft(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
