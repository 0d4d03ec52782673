/*
 * Shows a toast when the mobile data connection enters or leaves LTE. The toast appears only while
 * the app is in the foreground. Repeats of the same text are suppressed.
 */
package cn.egame.terminal.client4g.receivers;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.Egame4gApplication;
import cn.egame.terminal.client4g.utils.CommonUtils;

public class DataConnectionListener extends PhoneStateListener {
    /**
     * Holds the last text actually shown. It changes only when a toast is displayed, so a state
     * reached in the background can still be toasted later.
     */
    String lastState = "";

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        super.onDataConnectionStateChanged(state, networkType);

        // Any other combination, such as a connection on a non-LTE type, counts as leaving.
        if (state == TelephonyManager.DATA_CONNECTED && networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            showNetworkState("已进入4G网络");
        } else {
            showNetworkState("已离开4G网络");
        }
    }

    public void showNetworkState(String text) {
        if (text != null && !lastState.equals(text) && Egame4gApplication.instance != null
                && CommonUtils.isEgameRuningOnTop(Egame4gApplication.instance)) {
            lastState = text;
            ToastUtil.show(Egame4gApplication.instance, lastState);
        }
    }

}
