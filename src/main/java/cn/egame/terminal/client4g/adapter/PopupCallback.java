/*
 * Callback through which a list row reports an action on a view for a package, with an integer
 * type.
 */
package cn.egame.terminal.client4g.adapter;

import android.view.View;

public interface PopupCallback {
    public void onAction(View view, String packageName, int type);
}
