/*
 * Lists the user-installed apps and offers an uninstall popup for each row. onCreateView builds
 * the adapter and popup and calls reload, which empties the list and starts a PackageScanThread.
 * The scan reports back through messageHandler, which refills the adapter on the handler's thread.
 * Both handlers are registered with HandlerManager in onActivityCreated and removed in
 * onDestroyView, so messages sent to those keys reach them only while the view exists. Tapping a
 * row shows the popup, and the popup's listener uninstalls that row's package.
 */
package cn.egame.terminal.client4g.manage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.InstalledAdapter;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.L;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class InstalledFragment extends Fragment implements OnClickListener {

	ListView listView;
	PopupWindow popupWindow;
	private View popupView;

	InstalledAdapter adapter;

	public InstalledFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.egame4g_loading, container, false);
		listView = (ListView) v.findViewById(R.id.listview);

		adapter = new InstalledAdapter(getActivity());
		listView.setAdapter(adapter);

		popupView = inflater.inflate(R.layout.egame4g_manage_uninstall_pop,
				container, false);
		// The popup is focusable, touchable outside and given a transparent background, so an
		// outside touch closes it.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		initData();
		setupViews();
		setupListeners();
		return v;
	}

	@Override
	public void onClick(View v) {

	}

	public void initData() {
		reload();
	}

	public void setupViews() {

	}

	// Offsets differ from the downloading popup to suit this layout.
	final void showPopup(View v, String packageName) {
		int[] location = new int[2];

		v.getLocationOnScreen(location);
		popupWindow.setContentView(popupView);
		L.d("pop", "popupWindow的高度:"
				+ popupWindow.getHeight());

		popupWindow
				.showAtLocation(
						v,
						Gravity.NO_GRAVITY,
						location[0]
								+ (int) getActivity().getResources()
										.getDimension(R.dimen.dp_80),
						(int) (location[1] + getActivity().getResources()
								.getDimension(R.dimen.dp_30)));

		// A fresh listener on each show binds the uninstall action to the package of the row just
		// tapped.
		popupView.setOnClickListener(new UninstallClickListener(this, packageName));
	}

	public void reload() {

		// clear
		if (adapter != null) {
			adapter.apps.clear();
			adapter.notifyDataSetChanged();
		}
		// load
		new PackageScanThread(this).start();
	}

	public void setupListeners() {

		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	// This handler is created with the fragment, so it delivers on the looper of the thread that
	// constructed the fragment; the scan thread relies on this to hand its results back.
	Handler messageHandler = new InstalledMessageHandler(this);

	// This handler reloads on every message, whatever its code.
	private Handler refreshHandler = new RefreshHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both keys must match the ones unregistered in onDestroyView, or stale fragments keep
		// receiving messages.
		HandlerManager.registerHandler(HandlerManager.HANDLER_PACKAGE_CHANGE,
				messageHandler);
		HandlerManager.registerHandler(8,
				refreshHandler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_PACKAGE_CHANGE,
				messageHandler);
		HandlerManager.unRegisterHandler(8,
				refreshHandler);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
