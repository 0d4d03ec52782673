/*
 * Main screen that pairs a left navigation list with a content list, each padded by spacer header
 * and footer views so that any row can sit at the vertical centre of the visible area. onCreate
 * inflates the layout, finds views, registers three handlers with HandlerManager, binds listeners,
 * then starts a GameDataTask for the index URL and sets the VIP icon. Geometry and adapters are
 * attached in setupLayout, and a WindowFocusThread is started on focus changes while
 * layoutInitialized is false. showSelectedItem and scrollLeftToSelected keep the two lists aligned
 * by comparing the selected positions of the two adapters. onDestroy unregisters the handlers and
 * resets the shared VipOrderUtil state.
 */
package cn.egame.terminal.client4g.uis;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.BigItemAdapter;
import cn.egame.terminal.client4g.adapter.LeftNavAdapter;
import cn.egame.terminal.client4g.beans.GameListBean;
import cn.egame.terminal.client4g.task.GameDataTask;
import cn.egame.terminal.client4g.handler.DownloadHandler;
import cn.egame.terminal.client4g.uis.customView.MyListview;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.DialogUtil;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.ImageLoaderCallBack;
import cn.egame.terminal.client4g.utils.ImageUtils;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.PolicyLinkClickListener;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.client4g.utils.RecordLogUtil;
import cn.egame.terminal.client4g.utils.SourceUtils;
import cn.egame.terminal.client4g.utils.UIUtils;
import cn.egame.terminal.client4g.utils.Urls;
import cn.egame.terminal.client4g.utils.UserUtils;
import cn.egame.terminal.client4g.utils.VipOrderUtil;
import cn.egame.terminal.download.server.service.DownloadService;

/**
 * 4G应用市场主页
 */
public class Egame4GMainActivity extends Activity implements View.OnClickListener {

    int navItemHeight;
    int contentItemHeight;
    boolean layoutInitialized;
    float touchStartY;
    int contentScrollState;
    int[] location = new int[2];
    int snapIndex = 0;
    int leftSelectedIndex = 0;
    /**
     * Fixed touch slop in pixels; it is not taken from the platform's ViewConfiguration.
     */
    float touchSlop = 11.0f;
    float touchStartX;
    /**
     * Offset returned by computeOffset for any touch that is not moving downward; currentOffset
     * starts at this value.
     */
    private float scrollOffset = 230;
    float currentOffset = scrollOffset;
    boolean flingHandled = false;
    MainScrollHandler scrollHelper = new MainScrollHandler(this);
    ImageView animImage = null;
    boolean resumed = false;
    int selectedCol;
    boolean leftFingerDown;
    Message message;
    boolean touchMoved;
    int visibleBottom;
    int halfVisibleHeight;
    ImageView selectedImage;
    ImageView tagImage;
    RelativeLayout selectedLayout;
    ListView leftListView;
    MyListview contentListView;
    LeftNavAdapter navAdapter;
    BigItemAdapter contentAdapter;
    GestureDetector gestureDetector;
    ImageLoaderCallBack imageCallback;
    ProgressDialog loadingDialog;

    /**
     * Static touch state shared across instances; showSelectedItem skips scrolling the content
     * list when it is 2 and contentScrollState is 1.
     */
    public static int leftTouchState;
    private ImageView guideImage;
    private TextView manageButton;
    private TextView searchButton;
    private TextView memberButton;
    private ImageView vipTipImage;
    private RelativeLayout titleBar;
    private DownloadHandler listUpdateHandler;
    private int displayHeight;
    private int displayWidth;
    private int dp54Offset;
    private Bitmap guideBitmap = null;

    private Handler mainHandler = new MainHandler(this);

    Handler uiHandler = new MainActivityHandler(this);

    /**
     * Starting at 0 means the first back press always shows the exit toast, because the elapsed
     * time is far above 2000 ms.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame4g_main);
        QasWrapper.onError(this.getApplicationContext());
        UserUtils.getPhoneNum(this);
        DownUtils.startAll(this);

        imageCallback = new ImageLoaderCallBack(this);

        // initViews must run before bindListeners, which sets listeners on the buttons and lists
        // it finds.
        initViews();

        titleBar = (RelativeLayout) findViewById(R.id.title_bg);

        bindListeners();

        // Runs last, so the network request and the VIP icon update start only after every view
        // and handler exists.
        initViewData();

    }

    private void initViews() {
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        tagImage = (ImageView) findViewById(R.id.iv_tag);
        selectedImage = (ImageView) findViewById(R.id.selected);
        selectedLayout = (RelativeLayout) findViewById(R.id.selected_layout);

        leftListView = (ListView) findViewById(R.id.lv_left);

        contentListView = (MyListview) findViewById(R.id.lv_content);
        contentListView.setDrawingCacheEnabled(false);

        navAdapter = new LeftNavAdapter(this);
        contentAdapter = new BigItemAdapter(this);

        manageButton = (TextView) findViewById(R.id.title_manage);
        searchButton = (TextView) findViewById(R.id.title_search);
        memberButton = (TextView) findViewById(R.id.title_member);
        vipTipImage = (ImageView) findViewById(R.id.title_vip_tip);

        // Built after contentAdapter so that download status messages refresh the same adapter the
        // content list shows.
        listUpdateHandler = new DownloadHandler(contentAdapter);
        animImage = (ImageView) findViewById(R.id.iv_anim);


        // These three handler types must match the unRegisterHandler calls in onDestroy, otherwise
        // HandlerManager keeps references to this destroyed activity.
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, listUpdateHandler);
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWN_ANIM, uiHandler);
        HandlerManager.registerHandler(HandlerManager.HANDLER_VIP_TIP_ICON, mainHandler);

        // The guide layer is shown until the preference is set; the decoded bitmap is kept in
        // guideBitmap so the back key can recycle it.
        if (PreferenceUtil.getMainGuide(this)) {
            guideImage.setVisibility(View.GONE);
        } else {
            guideImage.setVisibility(View.VISIBLE);
            guideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.egame4g_guiding_layer);
            guideImage.setImageBitmap(guideBitmap);
        }

        loadingDialog = DialogUtil.getProgressDialog(Egame4GMainActivity.this, "数据获取中，请稍后...");
        loadingDialog.show();

    }

    /**
     * A status of 1 counts as subscribed and any other value as not. When isShowIcon is false, the
     * member button and tip are hidden whatever the status. Otherwise only the non-subscribed case
     * shows the tip. The content adapter's enabled flag follows the status in both cases.
     */
    void applyVipStatus(int status) {
        if (status == 1) {
            if (!PreferenceUtil.isShowIcon(getApplicationContext())) {
                memberButton.setVisibility(View.INVISIBLE);
                vipTipImage.setVisibility(View.INVISIBLE);
            } else {
                memberButton.setBackgroundResource(R.drawable.egame4g_title_vip_on_selector);
                vipTipImage.setVisibility(View.INVISIBLE);
            }
            if (contentAdapter != null) {
                contentAdapter.enabled = true;
                contentAdapter.notifyDataSetChanged();
            }
        } else {
            if (!PreferenceUtil.isShowIcon(getApplicationContext())) {
                memberButton.setVisibility(View.INVISIBLE);
                vipTipImage.setVisibility(View.INVISIBLE);
            } else {
                memberButton.setBackgroundResource(R.drawable.egame4g_title_vip_off_selector);
                vipTipImage.setVisibility(View.VISIBLE);
            }
            if (contentAdapter != null) {
                contentAdapter.enabled = false;
                contentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Example: with a start Y of 500, rawY 520 gives 0 and rawY 480 gives 230; rawY 500 (no
     * movement) also gives 230, since the test is strictly greater than zero.
     */
    float computeOffset(float rawY) {
        // moving down from the touch start clears the offset
        if (rawY - contentListView.getStartY() > 0) {
            currentOffset = 0;
        } else {
            currentOffset = scrollOffset;
        }
        return currentOffset;
    }

    /**
     * Flies the tapped item's icon toward the title bar. It relies on contentAdapter.location and
     * on displayWidth and dp54Offset from setupLayout. Any exception is printed and the animation
     * is dropped.
     */
    void playFlyAnimation(final String icon) {
        try {
            if (selectedLayout != null) {
                AnimationSet animationSet = new AnimationSet(false);
                // Example: location (100, 400), width 1080, dp54Offset 150 gives dx 830 and dy
                // -380; starting at top margin 380, the icon ends at left 930, top 0.
                TranslateAnimation translate = new TranslateAnimation(0.0f, displayWidth - dp54Offset
                        - contentAdapter.location[0], 0.0f, -contentAdapter.location[1] + 20);
                AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.1f);
                animationSet.addAnimation(translate);
                animationSet.addAnimation(alpha);
                animationSet.setDuration(700);
                animationSet.setBackgroundColor(Color.WHITE);

                ImageLoader.getInstance().displayImage(icon, animImage, ImageUtils.NORMAL_OPTION, imageCallback);

                animImage.setVisibility(View.VISIBLE);
                L.d("anim", "animationView.setVisibility(View.VISIBLE);");

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animImage.getLayoutParams();
                params.leftMargin = contentAdapter.location[0];
                params.topMargin = contentAdapter.location[1] - 20;
                animationSet.setAnimationListener(new AnimationEndListener(this));
                animationSet.setFillAfter(false);
                // The animation starts 100 ms after the icon is made visible and runs 700 ms, and
                // the view is hidden at 1500 ms, after the animation has ended.
                animImage.postDelayed(new AnimationStartTask(this, animationSet), 100);
                animImage.postDelayed(new HideViewTask(this), 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spacer height is halfVisibleHeight minus half a row, so the first or last row can be
     * centred. Example: halfVisibleHeight 600 and row height 200 give a 500 px spacer, and that
     * row spans 500–700 with its centre at 600.
     */
    private View createSpacerView(int height) {
        LinearLayout spacer = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                halfVisibleHeight - height / 2);
        spacer.setLayoutParams(params);
        return spacer;
    }

    private void bindListeners() {
        manageButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        memberButton.setOnClickListener(this);

        // The gesture detector is created here and is used by the listeners that receive this
        // activity.
        gestureDetector = new GestureDetector(Egame4GMainActivity.this, new MainGestureListener(this));

        contentListView.setOnScrollListener(new MainScrollListener(this));

        contentListView.setOnTouchListener(new MainTouchListener(this));
        leftListView.setOnItemClickListener(new MainItemClickListener(this));

        leftListView.setOnScrollListener(new MainSnapScrollListener(this));
        leftListView.setOnTouchListener(new MainTouchFlagListener(this));
        guideImage.setOnTouchListener(new GuideTouchListener(this));
    }

    /**
     * The order popup is posted 1 s later only when VIP data is loaded, the user is not subscribed
     * (status other than 1), an IMSI is present and the popup preference allows it.
     */
    final void scheduleVipPopup() {
        if (VipOrderUtil.getInstance().vipBean != null && VipOrderUtil.getInstance().orderStatus != 1
                && !CommonUtils.isEmptyOptString(CommonUtils.getImsi(this.getApplicationContext()))
                && PreferenceUtil.isImsiPopEnable(this.getApplicationContext())) {
            memberButton.postDelayed(new ShowOrderDialogTask(this), 1000);
        }
    }

    /**
     * 设置VIP状态显示图标
     */
    private void initVipIcon() {
        L.d("vip", "initVipIcon called");
        // Without an IMSI or loaded VIP data, the icon falls back to the not-subscribed state.
        if (CommonUtils.isEmptyOptString(CommonUtils.getImsi(this.getApplicationContext())) || VipOrderUtil.getInstance().vipBean == null) {
            applyVipStatus(0);
        } else {
            int status = VipOrderUtil.getInstance().orderStatus;
            // -1001 is the value onDestroy writes back, so a fresh instance queries the order
            // status instead of trusting a stale one.
            if (status == -1001) {
                //查询一下订购状态并更新本地状态
                VipOrderUtil.getInstance().queryVipStatus(Egame4GMainActivity.this, new VipIconListener(this), null);
            } else {
                applyVipStatus(status);
            }
        }
    }

    /**
     * Needs the views to be laid out on screen, because it reads the content list's screen
     * position. It must run before the spacer views are built, because they depend on
     * halfVisibleHeight.
     */
    final void setupLayout() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        contentListView.getLocationOnScreen(location);
        // Example: a screen height of 1920 with the list top at 240 gives halfVisibleHeight 840
        // and visibleBottom 1080.
        halfVisibleHeight = (displayHeight - location[1]) / 2;
        visibleBottom = location[1] + halfVisibleHeight;

        // Reuses the location array, overwriting the content list's coordinates; the title bar
        // position is only logged.
        titleBar.getLocationOnScreen(location);
        Log.e("Egame4GMainActivity", "状态栏:" + location[1]);

        contentItemHeight = (int) getResources().getDimension(R.dimen.content_height);
        navItemHeight = (int) getResources().getDimension(R.dimen.navigate_height);


        // Headers and footers are added before setAdapter, as older ListView versions require;
        // each shifts adapter positions by one.
        contentListView.addHeaderView(createSpacerView(contentItemHeight));
        contentListView.addFooterView(createSpacerView(contentItemHeight));

        leftListView.addHeaderView(createSpacerView(navItemHeight));
        leftListView.addFooterView(createSpacerView(navItemHeight));

        contentListView.setAdapter(contentAdapter);
        leftListView.setAdapter(navAdapter);
        navAdapter.notifyDataSetChanged();

        contentAdapter.fillLabels(null);
        contentAdapter.notifyDataSetChanged();
        // Read by playFlyAnimation as the horizontal end margin of the flying icon.
        dp54Offset = getResources().getDimensionPixelOffset(R.dimen.dp_54);
    }

    final void initViewData() {
        L.d("vip", "initViewData called");

        String url = Urls.getIndexUrl(this.getApplicationContext(), CommonUtils.getTerminalId(this), CommonUtils.getImsi(this));
        new GameDataTask(this, new ListDataCallback(this), 1, url, 1).execute();

        initVipIcon();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new thread is started on each focus change until layoutInitialized becomes true.
        if (!layoutInitialized) {
            new Thread(new WindowFocusThread(this)).start();
        }
    }

    final void showSelectedItem() {
        int entryCount = navAdapter.getItems().size();
        int nowPosition = navAdapter.getSelectedPosition();

        // Guards against an empty list or a negative selection such as -1 before indexing the
        // items.
        if (nowPosition >= entryCount || nowPosition < 0) {
            return;
        }

        GameListBean selectedItem = (GameListBean) navAdapter.getItems().get(nowPosition);
        String icon = selectedItem.iconUrl;
        ImageLoader.getInstance().displayImage(icon, selectedImage, ImageUtils.NORMAL_OPTION, imageCallback);

        // The content list scrolls only when the two adapters disagree, and it is skipped for
        // leftTouchState 2 while the content list scrolls; the selected row goes to the centre.
        if (Egame4GMainActivity.leftTouchState != 2 || contentScrollState != 1) {
            // Adds 1 for the spacer header. Example: nav selection 3 maps to list position 4,
            // placed halfVisibleHeight minus half a content row from the top, which centres it.
            int adapterPosition = navAdapter.getSelectedPosition() + 1;
            selectedImage.setVisibility(View.VISIBLE);
            if (contentAdapter.getSelectedPosition() != navAdapter.getSelectedPosition()) {
                contentListView.setSelectionFromTop(adapterPosition, halfVisibleHeight - contentItemHeight / 2);
            }
        }
    }

    /**
     * Mirrors showSelectedItem in the other direction, moving the left list to the content
     * adapter's selection plus 1 for the header.
     */
    final void scrollLeftToSelected() {
        int selectedAdapterPosition = 1 + contentAdapter.getSelectedPosition();
        if (navAdapter.getSelectedPosition() != contentAdapter.getSelectedPosition()) {
            if (Build.VERSION.SDK_INT >= 15) {
                leftListView.smoothScrollToPositionFromTop(selectedAdapterPosition, halfVisibleHeight - navItemHeight / 2);
            } else {
                // The fallback jumps the row to the top, then scrolls 500 ms by a negative
                // distance, which moves the row down to the same centred offset.
                leftListView.setSelection(selectedAdapterPosition);
                leftListView.smoothScrollBy(-halfVisibleHeight + navItemHeight / 2, 500);
            }
        }
    }

    private void showAboutDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.Dialog);
            int screenWidth = UIUtils.getScreenWidth(this);
            View view = LayoutInflater.from(this).inflate(R.layout.egame4g_about_dialog, null);
            TextView versionTv = (TextView) view.findViewById(R.id.version_name);
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The version text stays as laid out when the package lookup fails.
            if (packageInfo != null) {
                versionTv.setText(packageInfo.versionName);
            }
            TextView clickPolicy = (TextView) view.findViewById(R.id.bottom);
            clickPolicy.setText(Html.fromHtml("<u>" + getResources().getString(R.string.egame_about_policy) + "</u>"));
            clickPolicy.setOnClickListener(new PolicyLinkClickListener(this));
            // The dialog is as wide as the screen; failures while building it are only printed.
            dialog.setContentView(view, new AbsListView.LayoutParams(screenWidth, AbsListView.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showLoadErrorDialog() {
        DialogUtil.showLoadingErrorDialog(this, R.string.dialog_network_title,
                R.string.dialog_loading_error_message, new LoadingClickListener(this), new FinishClickListener(
                        this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the back key's down event is consumed here; every other key and action goes to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // While the guide is visible, back dismisses it, frees its bitmap and stores
                    // the preference so it is not shown again.
                    if (guideImage != null && guideImage.getVisibility() == View.VISIBLE) {
                        guideImage.setVisibility(View.GONE);
                        guideImage.destroyDrawingCache();
                        if (guideBitmap != null) {
                            guideBitmap.recycle();
                        }
                        PreferenceUtil.setMainGuide(this);
                        result = true;
                    } else {
                        // Two presses within 2000 ms exit. Example: a second press 1500 ms later
                        // exits, while one 2500 ms later shows the toast again and restarts the
                        // window.
                        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                            ToastUtil.show(this, "再按一次退出程序");
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            CommonUtils.shutDownLoaderService(this);
                            stopService(new Intent(this, DownloadService.class));
                            QasWrapper.exit();
                            finish();
                            // Stops the loader and download services, then ends the process
                            // outright after finishing the activity.
                            System.exit(0);
                        }
                        result = true;
                    }
                    break;
            }
        }
        if (!result) {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == manageButton) {
            ActivityNavigator.start(Egame4GMainActivity.this, Egame4GManageActivity.class, null);
        } else if (v == memberButton) {
            // The order dialog needs an IMSI and loaded VIP data; each missing precondition gets
            // its own message instead.
            if (CommonUtils.isEmptyOptString(CommonUtils.getImsi(this.getApplicationContext()))) {
                ToastUtil.show(this.getApplicationContext(), "无手机卡");
                VipOrderUtil.getInstance().showImsiExceptionDialog(this);
            } else if (VipOrderUtil.getInstance().vipBean == null) {
                ToastUtil.show(this.getApplicationContext(), "会员信息初始化失败，请稍后重试");
            } else {
                int status = VipOrderUtil.getInstance().orderStatus;
                L.d("onclick orderStatus=" + status);
                VipOrderUtil.getInstance().showOrderDialog(Egame4GMainActivity.this, status);
            }
        } else if (v == searchButton) {
            //搜索页
            ActivityNavigator.start(Egame4GMainActivity.this, Egame4GSearchActivity.class, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.egame4g_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled menu items return false without calling the superclass.
        boolean result = false;
        int itemId = item.getItemId();
        if (itemId == R.id.about) {
            showAboutDialog();
            result = true;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks whether the activity is in the foreground.
        resumed = true;

        RecordLogUtil.LoginInHallTimeReco(this);
        QasWrapper.onResumePage();
        // Uses the HANDLER_DOWN_ANIM type that initViews registered to uiHandler.
        CommonUtils.checkGameDownloading(this, HandlerManager.HANDLER_DOWN_ANIM);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

        RecordLogUtil.recordPageTrait(this, SourceUtils.getMainCode());
        QasWrapper.onPausePage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same type and instance pairs registered in initViews.
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS, listUpdateHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWN_ANIM, uiHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_VIP_TIP_ICON, mainHandler);

        // Clears the singleton's VIP data and restores the -1001 status, so the next main screen
        // starts unloaded and queries again.
        VipOrderUtil.getInstance().vipBean = null;
        VipOrderUtil.getInstance().orderStatus = -1001;
    }

}
