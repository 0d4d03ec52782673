package cn.egame.terminal.client4g.adapter;

import android.view.View;

/**
 * Receives row actions: an anchor view, a package name and an action type.
 */
public abstract interface PopupCallback {
    public abstract void onAction(View view, String packageName, int type);
}
