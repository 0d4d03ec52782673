/*
 * Opens the uninstall popup beside a tapped row of the installed list, using the row position
 * directly as an index into the adapter's apps list.
 */
package cn.egame.terminal.client4g.manage;

import android.view.View;
import android.widget.AdapterView;

import cn.egame.terminal.client4g.beans.AppInfo;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final InstalledFragment fragment;

	ItemClickListener(final InstalledFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.showPopup(view,
				((AppInfo) fragment.adapter.apps.get(position)).packageName);

	}

}
