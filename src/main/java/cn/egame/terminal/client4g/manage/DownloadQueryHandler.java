/*
 * Receives the asynchronous result of DownloadingFragment.query, publishes the in-progress
 * download count through HandlerManager, stores it as a preference and hands the cursor to the
 * fragment's adapter.
 */
package cn.egame.terminal.client4g.manage;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Message;

import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.PreferenceUtil;

@SuppressLint("HandlerLeak")
class DownloadQueryHandler extends AsyncQueryHandler {

	final DownloadingFragment fragment;

	public DownloadQueryHandler(final DownloadingFragment f, ContentResolver cr) {
		super(cr);
		fragment = f;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor c) {
		try {
			if (c != null) {
				int count = c.getCount();

				Message m = new Message();
				m.what = 1;
				if (count > 0) {
					// The count is wrapped in brackets, so 3 rows give "(3)", while an empty
					// result publishes and stores an empty string instead.
					m.obj = "(" + count + ")";
				} else {
					m.obj = "";
				}

				HandlerManager.notifyMessage(HandlerManager.HANDLER_MANAGE_NUM, m);
				PreferenceUtil.setDowningNum(fragment.getActivity(), m.obj + "");
				fragment.adapter.changeCursor(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
