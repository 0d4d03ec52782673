/*
 * Applies a PackageScanThread result to InstalledFragment's list on the handler's thread. Code 0
 * carries the app list, codes 1 and -1 only refresh the list and show a toast, and code 999 starts
 * a new scan.
 */
package cn.egame.terminal.client4g.manage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.egame.terminal.client4g.beans.AppInfo;
import cn.egame.terminal.common.ToastUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
class InstalledMessageHandler extends Handler {

	final InstalledFragment fragment;

	InstalledMessageHandler(final InstalledFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null)
			return;
		switch (msg.what) {
		// The scan's list replaces the items, so overlapping reloads do not add it twice.
		case 0: {// loaded
			fragment.adapter.apps.clear();
			fragment.adapter.apps.addAll((List<AppInfo>) msg.obj);
			fragment.adapter.notifyDataSetChanged();
			fragment.listView.setVisibility(View.VISIBLE);
			break;
		}
		case 1: {// no data

			fragment.adapter.notifyDataSetChanged();
			// The toast is skipped once the fragment has no activity, since the scan may finish
			// after the fragment is detached.
			if(fragment.getActivity() != null)
				ToastUtil.show(fragment.getActivity(), "暂无数据");
			break;
		}
		case -1: {// load failed
			fragment.adapter.notifyDataSetChanged();
			if(fragment.getActivity() != null)
				ToastUtil.show(fragment.getActivity(), "加载异常");
			break;
		}
		case 999: {
			fragment.reload();

			break;
		}
		default:
			break;
		}
	}
}
