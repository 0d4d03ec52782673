/*
 * Search screen that switches between a paged hot-keyword view, an autocomplete list and a paged
 * result list, driven by setPanelState, applySortOption and the back key. A keyword comes from the
 * launching intent, the input field or a tapped hot key. applySortOption empties the results,
 * resets pageNum to 0 and calls doSearch, which builds the request URL from searchKey, pageNum and
 * sortIndex and hands the reply to SearchResultCallback. Package-visible fields such as searchKey,
 * pageNum, sortIndex, loadingMore and the adapters are the state shared with the helper listeners
 * bound in bindListeners, and onDestroy releases what initViews registers and starts.
 */
package cn.egame.terminal.client4g.uis;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.ManageAdapter;
import cn.egame.terminal.client4g.adapter.SearchHotAdapter;
import cn.egame.terminal.client4g.adapter.SortAdapter;
import cn.egame.terminal.client4g.handler.DownloadHandler;
import cn.egame.terminal.client4g.uis.customView.HotKeyView;
import cn.egame.terminal.client4g.uis.customView.ReloadFooterView;
import cn.egame.terminal.client4g.uis.customView.SearchHotView;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.DialogUtil;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.HttpUtils;
import cn.egame.terminal.client4g.utils.ImageUtils;
import cn.egame.terminal.client4g.utils.L;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.client4g.utils.RecordLogUtil;
import cn.egame.terminal.client4g.utils.SourceUtils;
import cn.egame.terminal.client4g.utils.TubeTaskListener;
import cn.egame.terminal.client4g.utils.Urls;
import cn.egame.terminal.client4g.utils.VipOrderUtil;
import cn.egame.terminal.common.ActivityNavigator;
import cn.egame.terminal.common.ToastUtil;

import java.net.URLEncoder;

public class Egame4GSearchActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Shows either hot labels (limit 1, opened by tapping an empty input) or suggestions (limit 2,
     * while typing); it is hidden whenever results are shown.
     */
    ListView autoCompleteList;

    /**
     * Result list; footerView is attached as its footer and SearchLoadMoreListener watches its
     * scrolling.
     */
    ListView resultList;

    /**
     * Its visibility decides whether clearing the input or pressing back brings the hot view back.
     */
    private RelativeLayout resultLayout;

    /**
     * Besides the rows, its location array gives the start point of the fly animation, and
     * multiSelect is turned on for an active VIP order.
     */
    ManageAdapter resultAdapter;

    SearchHotAdapter autoAdapter;

    SearchHotView hotView;

    /**
     * X of the last ACTION_DOWN on the hot view; later moves and the release are measured against
     * it.
     */
    private float touchDownX;

    /**
     * Reset on each fresh search and re-added if it was removed from resultList.
     */
    ReloadFooterView footerView;

    private ImageView overlayView;

    /**
     * Rebuilt on every playFlyAnimation call.
     */
    private AnimationSet animSet;


    /**
     * Icon size in pixels from dp_54; subtracted so the flying icon ends flush with the screen's
     * right edge.
     */
    private int iconWidth;

    ImageView tagImage;

    /**
     * Display width in pixels, read once in initViews.
     */
    private int screenWidth;

    /**
     * Pixels the flying icon starts above the item's recorded top; the translation cancels it so
     * the icon ends at the parent's top.
     */
    private final int topOffset = 20;

    /**
     * Trimmed text of the input at the last search; reset to an empty string when the panel is
     * cleared.
     */
    public String searchKey = "";

    /**
     * True once the finger has moved more than 10 px horizontally since ACTION_DOWN; the release
     * then counts as a swipe rather than a hot key tap.
     */
    private boolean touchMoved = false;

    /**
     * Index into egame_search_sort_options, sent in the search URL; set back to 0 by the search
     * button and by hot key taps.
     */
    int sortIndex = 0;

    /**
     * Set to true when a hot key tap fills the input.
     */
    boolean fromHotKey = false;

    /**
     * Page requested by doSearch; applySortOption sets it to 0 for a new search.
     */
    int pageNum = 0;

    int totalCount = 0;

    /**
     * Cleared by every doSearch call that is not a load-more request.
     */
    boolean loadingMore = false;


    /**
     * Overlay image that playFlyAnimation moves and fades.
     */
    ImageView animImage = null;

    /**
     * True between onResume and onPause.
     */
    boolean resumed = false;

    EditText searchInput;

    private ImageView clearButton;

    /**
     * Registered for HANDLER_DOWNLOAD_STATUS so download status messages reach resultAdapter;
     * unregistered in onDestroy.
     */
    DownloadHandler resultHandler;

    /**
     * The keys match the extras this screen expects; loadIntentKey reads back only searchKey in
     * this class.
     */
    public static Bundle buildArgs(String searchKey, String downloadFromer,String reqCode) {
        Bundle args = new Bundle();
        args.putString("searchKey", searchKey);
        args.putString("downloadFromer", downloadFromer);
        args.putString("reqCode", reqCode);
        return args;
    }

    /**
     * initViews must follow setContentView and precede bindListeners, which uses the views it
     * finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame4g_search);
        loadIntentKey();
        initViews();
        bindListeners();

        // A key from the intent is put in the input with the cursor at its end and searched with
        // the first sort label straight away, without the % and + check that the search button
        // applies.
        if (!TextUtils.isEmpty(searchKey)) {
            searchInput.setText(searchKey);
            searchInput.setSelection(searchInput.getText().length());
            searchKey = searchInput.getText().toString().trim();
            applySortOption(0);
        }
    }

    /**
     * The download check targets HANDLER_DOWN_ANIM, the channel that loadingHandler and
     * updateHandler were registered on in initViews.
     */
    protected void onResume() {
        super.onResume();
        resumed = true;
        RecordLogUtil.LoginInHallTimeReco(this);
        QasWrapper.onResumePage();
        CommonUtils.checkGameDownloading(this, HandlerManager.HANDLER_DOWN_ANIM);

    }

    /**
     * Releases what initViews set up: the three handler registrations and the running hotView;
     * each must stay paired with its registration or start.
     */
    protected void onDestroy() {
        super.onDestroy();
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS,
                resultHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWN_ANIM, loadingHandler);
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_DOWN_ANIM, updateHandler);
        hotView.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumed goes false before the page trait is recorded under the search source code.
        resumed = false;
        RecordLogUtil.recordPageTrait(this, SourceUtils.getSearchCode());
        QasWrapper.onPausePage(this);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds and wires the views; the VIP check turns on multi-select in the result adapter only
     * when a VIP bean exists and orderStatus is 1.
     */
    public void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.requestFocus();
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        footerView = new ReloadFooterView(this);
        autoCompleteList = (ListView) findViewById(R.id.lv_auto);
        resultList = (ListView) findViewById(R.id.lv_result);
        resultAdapter = new ManageAdapter(this);
        if (VipOrderUtil.getInstance().vipBean!=null&&VipOrderUtil.getInstance().orderStatus==1) {
            L.d("order", "搜索，订购状态=" + VipOrderUtil.getInstance().orderStatus);
            resultAdapter.multiSelect = true;
        }
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        resultList.addFooterView(footerView);
        resultList.setAdapter(resultAdapter);
        autoAdapter = new SearchHotAdapter(this);
        autoCompleteList.setAdapter(autoAdapter);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        hotView = (SearchHotView) findViewById(R.id.hot_view);
        hotView.start();
        resultHandler = new DownloadHandler(resultAdapter);
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWNLOAD_STATUS,
                resultHandler);
        tagImage = (ImageView) findViewById(R.id.iv_tag);
        animImage = (ImageView) findViewById(R.id.iv_anim);
        // dp_54 converted to whole pixels.
        iconWidth = getResources().getDimensionPixelOffset(R.dimen.dp_54);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Both handlers are field initializers, so they already exist when registered here even
        // though they are declared below this method.
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWN_ANIM, loadingHandler);
        HandlerManager.registerHandler(HandlerManager.HANDLER_DOWN_ANIM, updateHandler);
    }

    private Handler updateHandler = new SearchMessageHandler(this);

    private Handler loadingHandler = new SearchLoadingHandler(this);

    /**
     * Every view used here must already be set by initViews; the helper listener classes get the
     * activity so they can reach its package-visible state.
     */
    public void bindListeners() {
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.click_sort).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_manage).setOnClickListener(this);
        searchInput.setOnClickListener(this);
        hotView.setOnTouchListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        footerView.setReloadListener(new SearchClickListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        autoCompleteList.setOnItemClickListener(new SuggestItemClickListener(this));
        autoCompleteList.setOnScrollListener(new SearchScrollListener(this));
        resultList.setOnScrollListener(new SearchLoadMoreListener(this));
    }

    /**
     * Resets searchKey first; if extras exist without a searchKey entry, getString yields null,
     * which onCreate's isEmpty check tolerates.
     */
    public void loadIntentKey() {
        searchKey = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            searchKey = getIntent().getExtras().getString("searchKey");
        }
    }

    /**
     * Strips every % and + from a local copy before the emptiness test, so "%+%" shows the no-key
     * toast and returns false, while null returns false with no toast. The caller's string is not
     * changed.
     */
    private boolean isValidKeyword(String key) {
        boolean isValid = false;

        if (key != null) {
            key = key.replaceAll("%", "");
            key = key.replaceAll("\\+", "");
            if (!TextUtils.isEmpty(key)) {
                isValid = true;
            } else {
                ToastUtil.show(this, R.string.egame_searchNoKeyTip);
            }
        }
        return isValid;
    }


    /**
     * State 0 clears the input, 1 reacts to typing, 2 shows the autocomplete list alone and 3
     * shows the results; other values change nothing. fromHotKey matters only in state 0.
     */
    public void setPanelState(int state, boolean fromHotKey) {
        switch (state) {
            case 0:
                clearButton.setVisibility(View.GONE);
                autoCompleteList.setVisibility(View.GONE);
                // The hot view returns only when no results are on screen.
                if (resultLayout.getVisibility() == View.GONE) {
                    hotView.setVisibility(View.VISIBLE);
                }
                // A hot key has already written its keyword into the input, so the text is kept.
                if (!fromHotKey) {
                    searchInput.setText("");
                }
                searchKey = "";
                break;
            case 1:
                String key = searchInput.getText().toString();
                // With text present, the clear button appears and the suggestion list is emptied
                // and shown with limit 2; an empty input changes nothing.
                if (!TextUtils.isEmpty(key)) {
                    clearButton.setVisibility(View.VISIBLE);
                    autoAdapter.getItems().clear();
                    autoAdapter.notifyDataSetChanged();
                    autoCompleteList.setVisibility(View.VISIBLE);
                    autoAdapter.setLimit(2);
                }
                break;
            case 2:
                autoCompleteList.setVisibility(View.VISIBLE);
                hotView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                break;
            case 3:
                clearButton.setVisibility(View.VISIBLE);
                autoCompleteList.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * moreClick true fetches another page and leaves the footer and count label alone; false
     * starts a fresh query at the current pageNum.
     */
    public void doSearch(boolean moreClick) {
        searchKey = searchInput.getText().toString().trim();
        String url = "";
        try {
            // Spaces and % are removed before URL-encoding: input "  hot game% " gives searchKey
            // "hot game%" and keyword "hotgame".
            String keyword = searchKey.replaceAll(" ", "");
            keyword = keyword.replaceAll("%", "");
            url = Urls.getSearchResultUrl(getApplicationContext(), URLEncoder.encode(keyword),
                    pageNum, sortIndex, CommonUtils.getImsi(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!moreClick) {
            loadingMore = false;
            footerView.reset();
            // Only a first-page search hides the result count and resets its text to 0.
            if (pageNum == 0) {
                findViewById(R.id.tv_num).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_num)).setText(getResources().getString(R.string.egame_search_result_num, "0"));
            }
            // The footer may have been removed from the list, so it is put back before loading.
            if (resultList.getFooterViewsCount() <= 0) {
                resultList.addFooterView(footerView);
            }
        }
        // SearchResultCallback gets moreClick, and searchKey travels as an extra argument of the
        // listener.
        HttpUtils.getString(this, url, new TubeTaskListener(this,
                new SearchResultCallback(this, moreClick), 6, -1, new String[]{searchKey}));
    }


    /**
     * Switches to the result panel, empties the list and searches from page 0. selectedIndex picks
     * only the sort label while the query uses the sortIndex field, so callers set that first;
     * selectedIndex must lie within egame_search_sort_options.
     */
    public void applySortOption(int selectedIndex) {
        hotView.setVisibility(View.GONE);
        autoCompleteList.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        resultAdapter.getItems().clear();
        resultAdapter.notifyDataSetChanged();
        pageNum = 0;
        doSearch(false);
        ((TextView) findViewById(R.id.click_sort)).setText(getResources().getStringArray(R.array.egame_search_sort_options)[selectedIndex]);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:

                // A typed search starts from the first sort option.
                sortIndex = 0;
                DialogUtil.closeSoft(this);
                searchKey = searchInput.getText().toString().trim();
                // Invalid keywords stop here, after isValidKeyword has shown its toast.
                if (!isValidKeyword(searchKey)) {
                    return;
                }
                applySortOption(0);
                break;
            case R.id.et_search:
                // Tapping an empty input while the list is hidden opens it with hot labels at
                // limit 1, but only when loadHotLabels returns a positive count.
                if (autoCompleteList.getVisibility() != View.VISIBLE) {
                    if (TextUtils.isEmpty(searchInput.getText().toString())) {
                        autoAdapter.setLimit(1);
                        int size = autoAdapter.loadHotLabels();
                        if (size > 0) {
                            autoAdapter.notifyDataSetChanged();
                            setPanelState(2, false);
                        }
                    }
                }
                break;
            case R.id.iv_clear:
                setPanelState(0, false);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_manage:
                ActivityNavigator.start(this, Egame4GManageActivity.class, null);
                break;
            case R.id.click_sort:
                showMoreRankDialog();
                break;
        }
    }

    /**
     * Builds a popup list of sort options at a fixed spot near the top right; SortAdapter receives
     * the current sortIndex, and SortItemClickListener gets the dialog and adapter to handle the
     * choice.
     */
    private void showMoreRankDialog() {
        final Dialog dialog = new Dialog(Egame4GSearchActivity.this, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moreRankView = inflater.inflate(R.layout.egame4g_more_rank_dialog, null);
        ListView lv_moreRank = (ListView) moreRankView.findViewById(R.id.lv_moreRank);
        SortAdapter adapter = new SortAdapter(this, sortIndex);
        lv_moreRank.setAdapter(adapter);
        lv_moreRank.setOnItemClickListener(new SortItemClickListener(this, dialog, adapter));
        WindowManager windowManager = getWindowManager();
        int marginRight = 6;
        int marginTop = 335;
        int width = (int) getResources().getDimension(R.dimen.dp_150);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        lv_moreRank.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With TOP|LEFT gravity, x and y are offsets from the top left, so x puts the list's right
        // edge 6 px from the screen's right: a 1080 px display and a 300 px list give x = 774.
        lp.x = windowManager.getDefaultDisplay().getWidth() - width - marginRight; // 新位置X坐标
        lp.y = marginTop; // 新位置Y坐标
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        dialogWindow.setAttributes(lp);
        dialog.addContentView(moreRankView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Back removes one layer per press: the overlay, then the autocomplete list, then the results;
     * with none of them shown it falls to the default behaviour. Repeated back events go straight
     * to the default.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

            // An attached overlay is taken out of main_layout before anything else is closed.
            if (overlayView != null) {
                ViewGroup rootView = (ViewGroup) findViewById(R.id.main_layout);
                rootView.removeView(overlayView);
                overlayView = null;
            } else if (autoCompleteList.getVisibility() == View.VISIBLE) {
                autoCompleteList.setVisibility(View.GONE);
                if (resultLayout.getVisibility() != View.VISIBLE) {
                    hotView.setVisibility(View.VISIBLE);
                }
            } else if (resultLayout.getVisibility() == View.VISIBLE) {
                resultLayout.setVisibility(View.GONE);
                hotView.setVisibility(View.VISIBLE);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Consumes every event on the hot view. A horizontal move over 10 px marks a swipe; on
     * release, a swipe whose end is more than 100 px from the down point turns the page, a shorter
     * one does nothing, and an unmoved touch is hit-tested against the hot keys.
     */
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float distance = touchDownX - moveX;
                distance = Math.abs(distance);
                if (distance > 10) {
                    touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = ev.getX();
                float y = ev.getY();
                if (touchMoved) {
                    float swipeDistance = touchDownX - x;
                    swipeDistance = Math.abs(swipeDistance);
                    if (swipeDistance > 100) {
                        hotView.showNextPage();
                    }
                    break;
                }

                // The first hot key containing the release point fills the input and runs a search
                // at sort option 0.
                HotKeyView[] views = hotView.getHotKeys();
                for (int i = 0; i < views.length; i++) {
                    HotKeyView hotkeyView = views[i];
                    if (hotkeyView.contains(x, y)) {
                        fromHotKey = true;
                        searchInput.setText(hotkeyView.getKeyword());
                        searchInput.setSelection(searchInput.getText().length());
                        clearButton.setVisibility(View.VISIBLE);
                        searchKey = searchInput.getText().toString().trim();
                        sortIndex = 0;
                        applySortOption(sortIndex);
                        break;
                    }
                }
                break;
        }
        return true;
    }

    // Flies the game icon from its list position toward the top-right corner
    final void playFlyAnimation(String url) {
        // The icon starts at resultAdapter.location, lifted by topOffset, and slides to the top
        // right while fading to 10% opacity over 700 ms.
        if (resultAdapter != null) {
            animSet = new AnimationSet(false);
            // Example: location (100, 500), screenWidth 1080 and iconWidth 162 start the image at
            // (100, 480), move it by (818, -480) and end it at (918, 0).
            TranslateAnimation translate = new TranslateAnimation(0, screenWidth - iconWidth - resultAdapter.location[0], 0, -resultAdapter.location[1] + topOffset);
            AlphaAnimation alpha = new AlphaAnimation(1, 0.1f);
            animSet.addAnimation(translate);
            animSet.addAnimation(alpha);
            animSet.setDuration(700);
            animSet.setBackgroundColor(Color.WHITE);
            ImageLoader.getInstance().displayImage(url, animImage, ImageUtils.NORMAL_OPTION);
            animImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animImage.getLayoutParams();
            params.leftMargin = resultAdapter.location[0];
            params.topMargin = resultAdapter.location[1] - topOffset;
            animSet.setAnimationListener(new SearchAnimationListener(this));
            // The transform is not kept after the end; SearchAnimationListener is notified of the
            // animation's events.
            animSet.setFillAfter(false);
            animImage.startAnimation(animSet);
        }
    }


}
