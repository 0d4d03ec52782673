/*
 * Shows the detail page for one game. onCreate inflates the layout, caches views and screen
 * metrics, reads the GameListBean passed in the intent to fill the basic fields, wires click
 * listeners and then requests the full detail over HTTP. Once gameDetail is set, bindGameDetail
 * fills the remaining fields, labels and screenshots and styles the download button through
 * onRefresh. Two handlers are registered with HandlerManager so other components can post
 * download-status and animation messages; both are unregistered in onDestroy.
 */
package cn.egame.terminal.client4g.uis;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.common.FileSizeUtils;
import cn.egame.terminal.common.IconLoader;
import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.GameDetailBean;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.callback.RefreshListener;
import cn.egame.terminal.client4g.handler.DownloadHandler;
import cn.egame.terminal.client4g.uis.customView.ExpandableLinearlayout;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.Const;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.client4g.utils.ImageLoaderCallBack;
import cn.egame.terminal.client4g.utils.ImageUtils;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.client4g.utils.RecordLogUtil;
import cn.egame.terminal.client4g.utils.SourceUtils;
import cn.egame.terminal.client4g.utils.TubeTaskListener;
import cn.egame.terminal.client4g.utils.UIUtils;

import java.util.List;

/**
 * Implements RefreshListener so it can be handed to DownloadHandler in bindGameDetail.
 */
public class Egame4GGameInfoDetailActivity extends Activity implements RefreshListener {
	/**
	 * Stays null until the detail response is stored here; onRefresh and bindGameDetail do nothing
	 * while it is null.
	 */
	GameDetailBean gameDetail = null;
	ImageView animView = null;
	/**
	 * True between onResume and onPause; it is set before the super calls in both.
	 */
	boolean resumed = false;
	int gameId;
	String detailUrl;
	String gameName;
	private RelativeLayout downloadLayout;
	private ImageView downloadButton;
	private GameListBean gameBean;
	private TextView backView;
	ImageView expandView;
	TextView descView;
	// 游戏下载后续处理
	private DownloadHandler statusHandler;
	// 注册点击事件
	private View.OnClickListener clickListener;
	// 按钮飘动动画
	private AnimationSet animationSet;
	// 按钮的大小
	private int buttonSize;
	// 当前屏幕宽度
	private int screenWidth;
	// button按钮位置
	private int[] buttonLocation;
	/**
	 * Registered under HANDLER_DOWN_ANIM in initViews and unregistered in onDestroy.
	 */
	private Handler handler = new GameDetailHandler(this);
	private TextView downloadText;

	/**
	 * Uses the same "gameBean" key that initData reads, so the bundle can be added to the
	 * launching intent's extras.
	 */
	public static Bundle buildArguments(GameListBean gameBean) {
		Bundle args = new Bundle();
		args.putParcelable("gameBean", gameBean);
		return args;
	}

	/**
	 * Requires gameDetail to be set, since the URL is built from its moreUrl; srcType is handed to
	 * the result listener unchanged.
	 */
	void requestGameData(int srcType) {
		String gameListUrl = gameDetail.moreUrl + "&imsi=" + CommonUtils.getImsi(getApplicationContext());
		HttpUtils.getString(this, gameListUrl, new TubeTaskListener(this, new GameListResultListener(this, srcType),
				9, -1, new String[] { "" }));
	}

	/**
	 * Runs only after bindGameDetail has captured the button's screen position. The icon starts
	 * 20px above the button and moves by (screenWidth - buttonSize - x, -y + 20). For example,
	 * with a 1080px screen, a 162px button and the button at (300, 1700), it starts at (300, 1680)
	 * and ends at (918, 0): one button width from the right edge, at the top.
	 */
	void flyIconToBar(String iconUrl) {
		if (buttonLocation != null) {
			animationSet = new AnimationSet(false);
			TranslateAnimation translate = new TranslateAnimation(0, screenWidth - buttonSize - buttonLocation[0], 0,
					-buttonLocation[1] + 20);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.1f);
			animationSet.addAnimation(translate);
			animationSet.addAnimation(alpha);
			animationSet.setDuration(700);
			animationSet.setBackgroundColor(Color.WHITE);
			ImageLoader.getInstance().displayImage(iconUrl, animView, ImageUtils.NORMAL_OPTION);
			animView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animView.getLayoutParams();
			lp.leftMargin = buttonLocation[0];
			lp.topMargin = buttonLocation[1] - 20;
			animationSet.setAnimationListener(new FlyAnimationListener(this));
			// With fillAfter false, the view returns to its laid-out position once the 700ms
			// animation ends.
			animationSet.setFillAfter(false);
			animView.startAnimation(animationSet);
		}
	}

	private void bindListeners() {
		clickListener = new GameDetailClickListener(this);
		descView.setOnClickListener(clickListener);
		backView.setOnClickListener(clickListener);
		downloadLayout.setOnClickListener(clickListener);
		expandView.setOnClickListener(clickListener);
	}

	private void startLoading() {
		loadDetail();
	}

	/**
	 * detailUrl comes from initData, so initData must run before this.
	 */
	private void loadDetail() {
		HttpUtils.getString(this, detailUrl, new TubeTaskListener(this, new GameDetailResultListener(this),
				3, -1, new String[] { "" }));
	}

	/**
	 * Adds one inflated item per screenshot URL to ll_shot. The width is dpi * 360 / 2 / 240 in
	 * integer steps, for example dpi 480 gives 172800 / 2 / 240 = 360px. The local width shadows
	 * the field.
	 */
	private void showScreenshots() {
		int images = gameDetail.viewImages.size();
		int screenWidth = UIUtils.getScreenDPI(this) * 360 / 2 / 240;
		int space = (int) getResources().getDimension(R.dimen.dp_10);
		LinearLayout shotsLayout = (LinearLayout) findViewById(R.id.ll_shot);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		// Half of dp_10 on each side gives a full dp_10 gap between neighbours; the same params
		// object is shared by every item.
		llParams.setMargins(space / 2, 0, space / 2, 0);
		for (int i = 0; i < images; i++) {
			View shotView = LayoutInflater.from(this).inflate(R.layout.egame_enlarge_image_item, null);
			ImageView imageView = (ImageView) shotView.findViewById(R.id.ivEnlargePic);
			shotsLayout.addView(shotView);
			shotView.setLayoutParams(llParams);
			ImageLoader.getInstance().displayImage((String) gameDetail.viewImages.get(i), imageView,
								ImageUtils.SCREENSHOT_OPTION, new ImageLoaderCallBack(this));
			// The index lets the click listener know which screenshot was tapped.
			imageView.setOnClickListener(new GameImageClickListener(this,i));
		}
	}

	@Override
	public void onRefresh() {
		if (gameDetail != null) {
			// A paid game that has not started (pauseState 0, downloadState -1) shows its price in
			// yuan instead of a download label.
			if (gameDetail.price > 0 && gameDetail.pauseState == 0 && gameDetail.downloadState == -1) {
				downloadLayout
						.setBackgroundResource(R.drawable.egame4g_gamedetail_red_selector);
				downloadText.setText(gameDetail.price + "元");
				IconLoader.load(this, downloadText, R.drawable.egame4g_icon_download);
			} else {
				// 按下载状态切换按钮样式
				switch (gameDetail.downloadState) {
				case 3:
					downloadLayout
							.setBackgroundResource(R.drawable.egame4g_gamedetail_green_selector);
					downloadText.setText(R.string.egame_manage_run);
					IconLoader.load(this, downloadText, R.drawable.egame4g_icon_go_on);
					break;
				case 100:
					downloadLayout
							.setBackgroundResource(R.drawable.egame4g_gamedetail_green_selector);
					downloadText.setText(R.string.egame_manage_install);
					IconLoader.load(this, downloadText, R.drawable.egame4g_icon_install);
					break;
				case 101:
					downloadLayout
							.setBackgroundResource(R.drawable.egame4g_gamedetail_yellow_selector);
					downloadText.setText(R.string.egame_manage_pause);
					IconLoader.load(this, downloadText, R.drawable.egame4g_icon_pause);
					break;
				case 102:
					downloadLayout
							.setBackgroundResource(R.drawable.egame4g_gamedetail_yellow_selector);
					downloadText.setText(R.string.egame_manage_wait);
					IconLoader.load(this, downloadText, R.drawable.egame4g_icon_wait);
					break;
				case 103:
					downloadLayout
							.setBackgroundResource(R.drawable.egame4g_gamedetail_green_selector);
					downloadText.setText(R.string.egame_manage_continue);
					IconLoader.load(this, downloadText, R.drawable.egame4g_icon_go_on);
					break;
				case 104:
					downloadLayout
							.setBackgroundResource(R.drawable.egame4g_gamedetail_red_selector);
					downloadText.setText(R.string.egame_manage_retry);
					IconLoader.load(this, downloadText, R.drawable.egame4g_icon_retry);
					break;
				case 105:
					break;
				default:
					downloadLayout
							.setBackgroundResource(R.drawable.egame4g_gamedetail_green_selector);
					downloadText.setText(R.string.egame_manage_download);
					IconLoader.load(this, downloadText, R.drawable.egame4g_icon_download);
					break;
				}
			}
		}
	}

	/**
	 * 动态显示厂家游戏
	 * 
	 * @param data
	 *            游戏数据
	 */
	public synchronized void showDevelopGames(List data, int count) {
		LinearLayout gameLayout = (LinearLayout) findViewById(R.id.ll_develop);
		LinearLayout.LayoutParams gameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1);
		gameParams.gravity = Gravity.CENTER_VERTICAL;
		int totalGames = data.size() > 4 ? 4 : data.size();
		for (int i = 0; i < totalGames; i++) {
			GameListBean game = (GameListBean) data.get(i);
			View gameview = getLayoutInflater().inflate(R.layout.egame_gamedetail_game_item, null);
			// Reads the icon from the same list element already cast into game.
			ImageLoader.getInstance().displayImage(((GameListBean) data.get(i)).iconUrl, (ImageView) gameview.findViewById(R.id.iv_icon),
					ImageUtils.NORMAL_OPTION, new ImageLoaderCallBack(this));
			gameLayout.addView(gameview, gameParams);
			gameview.setOnClickListener(new GameDetailOpenListener(this, game));

		}
	}

	/**
	 * Must run after initViews, because bindGameInfo writes into views found there.
	 */
	public void initData() {
		gameBean = (GameListBean) getIntent().getParcelableExtra("gameBean");
		if (gameBean == null) {
			// On a missing bean the activity finishes, but the code below still runs; bindGameInfo
			// skips its work because gameBean is null.
			ToastUtil.show(this, "获取游戏详情失败");
			finish();
		} else {
			gameName = gameBean.gameName;
			gameId = gameBean.gameId;
			// The IMSI and app key are appended with "&", so the base detail URL is expected to
			// carry a query string already.
			detailUrl = gameBean.detailUrl + "&imsi=" + CommonUtils.getImsi(this) + "&app_key=" + Const.APP_KEY;
		}
		bindGameInfo();
	}

	/**
	 * Caches the views that later methods use, the button size in pixels and the display width
	 * used as the fly animation's target.
	 */
	public void initViews() {
		downloadLayout = (RelativeLayout) findViewById(R.id.down_layout);
		downloadButton = (ImageView) downloadLayout.findViewById(R.id.btn_click);
		descView = (TextView) findViewById(R.id.tv_desc);
		downloadText = (TextView) downloadLayout.findViewById(R.id.btn_text);
		backView = (TextView) findViewById(R.id.title_back);
		expandView = (ImageView) findViewById(R.id.tv_expand);
		animView = (ImageView) findViewById(R.id.iv_anim);
		buttonSize = getResources().getDimensionPixelOffset(R.dimen.dp_54);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		HandlerManager.registerHandler(HandlerManager.HANDLER_DOWN_ANIM, handler);
	}

	/**
	 * Fills the page from the list bean so it shows content before the detail arrives.
	 * bindGameDetail later overwrites the title, size, download count and icon.
	 */
	public void bindGameInfo() {
		if (gameBean != null) {
			((TextView) findViewById(R.id.game_info_title)).setText(gameBean.gameName);
			((TextView) findViewById(R.id.tv_title)).setText(gameBean.gameName);
			((TextView) findViewById(R.id.no_virus)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.no_ad)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_download)).setText(getResources().getString(R.string.egame_gamedetail_download,
					CommonUtils.getSimilarAmount(gameBean.downloadCount)));
			((TextView) findViewById(R.id.tv_size)).setText(FileSizeUtils.formatSize(this, gameBean.sizeBytes));
			((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.egame_game_version, gameBean.version));
			ImageLoader.getInstance().displayImage(gameBean.iconUrl, (ImageView) findViewById(R.id.iv_icon), ImageUtils.ICON_OPTION, new ImageLoaderCallBack(this));
		}
	}

	/**
	 * Must run after layout: getLocationOnScreen only reports a real position once the button has
	 * been placed, and flyIconToBar depends on that value.
	 */
	public void bindGameDetail() {
		if (gameDetail != null) {
			int[] location = new int[2];
			findViewById(R.id.down_layout).getLocationOnScreen(location);
			buttonLocation = location;
			// The button is styled before statusHandler is registered, so it reflects the current
			// state before any status message arrives.
			onRefresh();
			statusHandler = new DownloadHandler(gameDetail, this);
			// Replaces any handler under this key and is unregistered in onDestroy.
			HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, statusHandler);
			((TextView) findViewById(R.id.tv_updateinfo)).setText(getString(R.string.egame_game_update, gameDetail.deployTime));
			// A price above zero is shown in yuan; otherwise the fee name from the server is
			// shown.
			if (gameDetail.price > 0) {
				((TextView) findViewById(R.id.tv_money)).setText(gameDetail.price + "元");
			} else {
				((TextView) findViewById(R.id.tv_money)).setText(gameDetail.feeName);
			}
			((TextView) findViewById(R.id.tv_download)).setText(getResources().getString(R.string.egame_gamedetail_download,
					CommonUtils.getSimilarAmount(gameDetail.downloadCount)));
			((TextView) findViewById(R.id.tv_title)).setText(gameDetail.gameName);
			((TextView) findViewById(R.id.tv_size)).setText(gameDetail.sizeText);
			((TextView) findViewById(R.id.tv_desc)).setText(gameDetail.introduction);
			((TextView) findViewById(R.id.tv_up)).setText(String.valueOf(gameDetail.voteUpCount));
			((TextView) findViewById(R.id.tv_down)).setText(String.valueOf(gameDetail.voteDownCount));
			ImageLoader.getInstance().displayImage(gameDetail.iconUrl, (ImageView) findViewById(R.id.iv_icon), ImageUtils.ICON_OPTION, new ImageLoaderCallBack(this));
			ExpandableLinearlayout labelLayout = (ExpandableLinearlayout) findViewById(R.id.ll_labels);
			// Each label becomes a clickable view that starts a search shortcut. Without labels,
			// both the label layout and its surrounding section are hidden.
			if (gameDetail.labels != null) {
				labelLayout.setmCellWidth(1000);
				labelLayout.setmCellHeight((int) getResources().getDimension(R.dimen.dp_50));
				labelLayout.setOffsetX((int) getResources().getDimension(R.dimen.dp_3));
				labelLayout.setOffsetY((int) getResources().getDimension(R.dimen.dp_8));
				for (int i = 0; i < gameDetail.labels.length; i++) {
					View label = getLayoutInflater().inflate(R.layout.egame_gamedetail_label, null);
					TextView lText = (TextView) label.findViewById(R.id.tv_label);
					lText.setText(gameDetail.labels[i]);
					lText.setOnClickListener(new SearchShortcutClickListener(this, lText));
					labelLayout.addView(label);
				}
			} else {
				labelLayout.setVisibility(View.GONE);
				findViewById(R.id.label_layout).setVisibility(View.GONE);
			}
			// Screenshots are added last, after every text field is filled.
			showScreenshots();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The call order matters: views first, then data that writes into them, then listeners on
		// those views, then the network request.
		setContentView(R.layout.egame4g_game_info_detail);
		initViews();
		initData();
		bindListeners();
		startLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both handlers so HandlerManager no longer routes messages to this activity
		// after it is gone.
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, statusHandler);
		HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWN_ANIM, handler);
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
		// Records the page trait and pauses page tracking each time the page leaves the
		// foreground.
		RecordLogUtil.recordPageTrait(this, SourceUtils.getGameDetailCode());
		QasWrapper.onPausePage(Egame4GGameInfoDetailActivity.this);
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
		// Records hall time and resumes page tracking when the page returns to the foreground.
		RecordLogUtil.LoginInHallTimeReco(this);
		QasWrapper.onResumePage();
	}
}
