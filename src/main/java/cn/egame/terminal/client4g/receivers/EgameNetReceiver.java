/*
 * Watches connectivity changes and toasts when the active network becomes LTE or is not LTE.
 * Toasts appear only while the app is on top. lastNetworkType remembers whether the previous
 * broadcast was already LTE.
 */
package cn.egame.terminal.client4g.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.L;

/** 4G网络监听 */
public class EgameNetReceiver extends BroadcastReceiver{
	/**
	 * 1 after an LTE broadcast, -1 otherwise.
	 */
	int lastNetworkType = -1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connManager.getActiveNetworkInfo();
				if (info == null) {
					lastNetworkType = -1;
					L.d("网络状态有变，无网络");
				} else if (isLte(info)) {
					// 1 表示当前已是4G网络
					if (lastNetworkType != 1) {
						lastNetworkType = 1;
						L.d("网络状态有变，4G网络");
						if (CommonUtils.isEgameRuningOnTop(context)) {
							ToastUtil.show(context, "已切换至4G网络");
						}
					}
				} else {
					L.d("网络状态有变，非4G网络");
					lastNetworkType = -1;
					// Unlike the LTE case, this toast repeats on every non-LTE broadcast.
					if(CommonUtils.isEgameRuningOnTop(context)){
						ToastUtil.show(context, "当前为非4G网络");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isLte(NetworkInfo networkInfo) {
		boolean isLte = false;
		try {
			if (networkInfo != null) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String subName = networkInfo.getSubtypeName();
					// The check ignores case. A null subtype name throws, is caught, and the
					// method reports false.
					if (subName.toUpperCase().contains("LTE")) {
						isLte = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLte;
	}
}
