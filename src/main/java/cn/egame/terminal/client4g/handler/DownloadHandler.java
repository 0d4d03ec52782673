/*
 * Applies download-state messages to whichever adapter or single game the handler was built with,
 * then refreshes that view. Each message carries a package name in obj and a status code in what.
 * handleMessage finds the matching entry, rewrites its state fields and calls
 * notifyDataSetChanged, or onRefresh for the single-game form. Targets are checked in a fixed
 * order and only the first non-null one is served.
 */
package cn.egame.terminal.client4g.handler;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.client4g.adapter.BigItemAdapter;
import cn.egame.terminal.client4g.adapter.ManageAdapter;
import cn.egame.terminal.client4g.adapter.OnePicAdapter;
import cn.egame.terminal.client4g.beans.AppInfoBean;
import cn.egame.terminal.client4g.beans.GameDetailBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.callback.RefreshListener;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.L;

import java.util.List;

/**
 * 下载进度信息处理
 */
public class DownloadHandler extends Handler{
	private BigItemAdapter homeAdapter;
	private OnePicAdapter gameAdapter;
	/**
	 * Single game whose state is rewritten when its package name matches; it is only used together
	 * with refreshCallback.
	 */
	private GameDetailBean downloadGame;
	private ManageAdapter cardAdapter;
	private RefreshListener refreshCallback;

	public DownloadHandler(GameDetailBean downloadGame,RefreshListener refreshCallback) {
		this.downloadGame = downloadGame;
		this.refreshCallback = refreshCallback;
	}

	public DownloadHandler(BigItemAdapter homeAdapter) {
		this.homeAdapter = homeAdapter;
	}
	
	public DownloadHandler(ManageAdapter cardAdapter) {
		this.cardAdapter = cardAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// A null obj throws here, and the catch at the end drops the message.
			String packageName = msg.obj.toString();
			int key = msg.what;
			if (gameAdapter != null) {
				List<AppInfoBean> gameList = gameAdapter.getItems();
				for (AppInfoBean appInfoBean : gameList) {
					if (appInfoBean == null) {
						continue;
					}
					GameListBean model = appInfoBean.gameEntry;
					if (model == null) {
						continue;
					}
					if (packageName.equals(model.packageName)) {
						L.d("down","首页收到下载更新+"+packageName+"-状态值:"+key);
						// 105 为卸载状态
						if (key == 105) {
							key = DownUtils.DEFAULT_STATUS;
						}
						if(key == 1 || key == 0){
							model.pauseState = key;
						}else{
							model.downloadState = key;
						}
						break;
					}
				}
				gameAdapter.notifyDataSetChanged();
			} else if (homeAdapter != null) {
				List<AppInfoBean> appList = homeAdapter.getItems();
				for (AppInfoBean bean : appList) {
					if (bean == null) {
						continue;
					}
					GameListBean model = bean.gameEntry;
					if (model == null){
						continue;
					}
					if (packageName.equals(model.packageName)) {
						L.d("down","首页收到下载更新+"+packageName+"-状态值:"+key);
						if (key == 105) {
							key = DownUtils.DEFAULT_STATUS;
						}
						// Codes 0 and 1 go to pauseState and leave downloadState alone; every
						// other code, such as 100, replaces downloadState.
						if(key == 1 || key == 0){
							model.pauseState = key;
						}else{
							model.downloadState = key;
						}
						// Stops at the first entry with this package, so a later duplicate in the
						// list keeps its old state.
						break;
					}
				}
				// The adapter is refreshed even when no entry matched.
				homeAdapter.notifyDataSetChanged();
			} else if (cardAdapter != null) {
				List<GameListBean> cardList = cardAdapter.getItems();
				for (GameListBean g : cardList) {
					if (g == null){
						continue;
					}
					if (packageName.equals(g.packageName)) {
						if (key == 105) {
							key = DownUtils.DEFAULT_STATUS;
						}
						if(key == 1 || key == 0){
							g.pauseState = key;
						}else{
							g.downloadState = key;
						}
						break;
					}
				}
				cardAdapter.notifyDataSetChanged();
			}else if(downloadGame!=null && refreshCallback!=null){
				if (packageName.equals(downloadGame.packageName)) {
					if (key == 105) {
						key = DownUtils.DEFAULT_STATUS;
					}
					if(key == 1 || key == 0){
						downloadGame.pauseState = key;
					}else{
						downloadGame.downloadState = key;
					}
					// Unlike the list branches, nothing is refreshed when the package name
					// differs.
					refreshCallback.onRefresh();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
