/*
 * Handles a tap on the downloading screen's popup: it hides the fragment's popup if it is still
 * showing, then asks DownUtils to cancel the download for the package captured when the popup was
 * opened.
 */
package cn.egame.terminal.client4g.manage;

import android.view.View;

import cn.egame.terminal.client4g.utils.DownUtils;

/**
 * Cancels one download by package name from the popup.
 */
class CancelDownloadListener implements android.view.View.OnClickListener {

	private final String packageName;

	final DownloadingFragment fragment;

	CancelDownloadListener(final DownloadingFragment f, final String packageName) {
		fragment = f;
		this.packageName = packageName;

	}

	@Override
	public void onClick(View v) {

		if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.popupWindow.dismiss();
		}
		DownUtils.cancelDownload(fragment.getActivity(), packageName);

	}

}
