/*
 * Shows the in-progress downloads in a list backed by a cursor that is refreshed whenever the
 * downloads content changes. onCreateView builds the list, a tap popup and an adapter with no
 * cursor. onActivityCreated then registers a content observer and starts the first asynchronous
 * query, and the query handler swaps each result cursor into the adapter. The adapter calls
 * onAction to show the popup beside a row, and the popup's listener cancels that row's download.
 * onDestroyView removes the observer and clears the cursor.
 */
package cn.egame.terminal.client4g.manage;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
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
import cn.egame.terminal.client4g.adapter.DownloadingAdapter;
import cn.egame.terminal.client4g.adapter.PopupCallback;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.L;

@SuppressLint({ "InflateParams" })
public class DownloadingFragment extends Fragment implements OnClickListener,
		PopupCallback {

	private ListView listView;

	private ContentResolver resolver;
	private DownloadObserver observer;
	private DownloadQueryHandler queryHandler;

	DownloadingAdapter adapter;

	PopupWindow popupWindow;
	private View popupView;

	public DownloadingFragment() {
	}

	// Needs registerObserver to have created queryHandler first. Token 0 marks an
	// observer-triggered requery and 1 marks the first load, and no projection, selection or sort
	// order is passed from here.
	final void query(boolean requery) {
        queryHandler.startQuery(requery ? 0 : 1, null, DownUtils.CONTENT_URI,
                null, null, null, null);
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

		popupView = inflater.inflate(R.layout.egame4g_manage_delete_pop,
				container, false);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable, touchable outside and has a transparent background, so a touch
		// outside it closes it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		prepareData();
		setupAdapter();
		setupListeners();
		return v;
	}

	@Override
	public void onClick(View v) {

	}

	public void prepareData() {

	}
	
	public void registerObserver() {
        resolver = getActivity().getContentResolver();
        observer = new DownloadObserver(this, new Handler());
        // The observer posts onChange through a Handler on this thread, so those callbacks run
        // only after queryHandler below has been assigned.
        resolver.registerContentObserver(DownUtils.CONTENT_URI, true, observer);
        queryHandler = new DownloadQueryHandler(this, getActivity().getContentResolver());
        query(false);
    }

	public void setupAdapter() {
		// The adapter starts with no cursor, and the first query result supplies one.
		adapter = new DownloadingAdapter(getActivity(), null, this);
		listView.setAdapter(adapter);

	}

	public void setupListeners() {
	}

	public void loadData() {
		registerObserver();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // Pairs with registerObserver. Clearing the cursor detaches the adapter from the last
        // query result.
        resolver.unregisterContentObserver(observer);
        adapter.changeCursor(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onAction(View v, String packageName, int type) {
		int[] location = new int[2];

		v.getLocationOnScreen(location);
		popupWindow.setContentView(popupView);
		L.d("pop", "popupWindow的高度:"
				+ popupWindow.getHeight());

		// The popup's x and y are the tapped view's screen position plus two dimension resources.
		// If those resolve to 122 and 24 px, a row at (100, 500) puts the popup at (222, 524).
		popupWindow
				.showAtLocation(
						v,
						Gravity.NO_GRAVITY,
						location[0]
								+ (int) getActivity().getResources()
										.getDimension(R.dimen.dp_61),
						(int) (location[1] + getActivity().getResources()
								.getDimension(R.dimen.dp_12)));
		// A new listener per show binds the cancel action to the package of the row just tapped.
		popupView.setOnClickListener(new CancelDownloadListener(this, packageName));
	}
}
