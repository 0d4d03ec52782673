package cn.egame.terminal.client4g.manage;

import android.view.View;

import cn.egame.terminal.client4g.utils.DownUtils;

/**
 * Cancels one download by url from the popup.
 */
class CancelDownloadListener implements android.view.View.OnClickListener {

	private final String url;

	final DownloadingFragment fragment;

	CancelDownloadListener(final DownloadingFragment f, final String _url) {
		fragment = f;
		url = _url;

	}

	@Override
	public void onClick(View v) {

		// Dismissed first so the popup closes even if cancelDownload fails.
		if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.popupWindow.dismiss();
		}
		DownUtils.cancelDownload(fragment.getActivity(), url);

	}

}
