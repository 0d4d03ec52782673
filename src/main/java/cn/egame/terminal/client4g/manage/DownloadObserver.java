/*
 * Watches the downloads content URI for DownloadingFragment and, on any change under it, reruns
 * the fragment's query so the list and its counters refresh.
 */
package cn.egame.terminal.client4g.manage;

import android.database.ContentObserver;
import android.os.Handler;

import cn.egame.terminal.client4g.utils.L;

class DownloadObserver extends ContentObserver {

	final DownloadingFragment fragment;

	public DownloadObserver(final DownloadingFragment f, Handler handler) {
		super(handler);
		fragment = f;
	}

	// when the download content changed, requery
	@Override
	public void onChange(boolean selfChange) {
		L.d("onChange");
		fragment.query(true);
	}
}
