/*
 * Receives the main screen's game list result: it dismisses the loading dialog and shows the
 * load-error dialog when ret is -1, the result is null or the list is empty. Otherwise it refills
 * the navigation and content adapters from the same apps, shows the selected game's icon, gives
 * the left list an entry animation and schedules the VIP popup.
 */
package cn.egame.terminal.client4g.uis;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.callback.ResultCallback;
import cn.egame.terminal.client4g.utils.DialogUtil;
import cn.egame.terminal.client4g.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

class ListDataCallback implements ResultCallback {

	final Egame4GMainActivity activity;

	ListDataCallback(Egame4GMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(ArrayList result, int ret, Object... args) {
		DialogUtil.dismissDialog(activity.loadingDialog);

		if (ret != -1 && result != null) {
			if (result.isEmpty()) {
				activity.showLoadErrorDialog();
			} else {
				try {
					List<AppInfoBean> apps = result;
					// Both adapters are cleared before refilling, so a repeated load replaces
					// rather than appends.
					activity.contentAdapter.getItems().clear();
					activity.navAdapter.getItems().clear();

					for (AppInfoBean appInfoBean : apps) {
						// Navigation items are each app's gameEntry, in the same order as the
						// content items.
						activity.navAdapter.getItems().add(appInfoBean.gameEntry);
					}
					activity.navAdapter.notifyDataSetChanged();
					activity.contentAdapter.getItems().addAll(apps);
					activity.contentAdapter.notifyDataSetChanged();
					activity.selectedLayout.setVisibility(View.VISIBLE);
					// The selected navigation position must be a valid index and its item a
					// GameListBean.
					String url = ((GameListBean) activity.navAdapter.getItems().get(activity.navAdapter.getSelectedPosition())).iconUrl;
					ImageLoader.getInstance().displayImage(url, activity.selectedImage, ImageUtils.NORMAL_OPTION,
							activity.imageCallback);

					AnimationSet set = new AnimationSet(true);
					Animation alpha = new AlphaAnimation(0.0f, 1.0f);
					alpha.setDuration(50);
					set.addAnimation(alpha);

					TranslateAnimation translation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					translation.setDuration(100);
					set.addAnimation(translation);
					// Each row fades in over 50 ms while sliding down from one own height above
					// over 100 ms; a delay of 0.5 starts each row 50 ms after the previous one.
					LayoutAnimationController controller = new LayoutAnimationController(
							set, 0.5f);
					activity.leftListView.setLayoutAnimation(controller);
					activity.scheduleVipPopup();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			activity.showLoadErrorDialog();
		}
	}

}
