/*
 * Management screen with a two-page ViewPager holding a downloading fragment and an installed
 * fragment, whose tab titles carry counts read from PreferenceUtil. A ManageHandler is registered
 * under HANDLER_MANAGE_NUM while the activity exists; updateTabTitles rebuilds both titles,
 * falling back to stored counts for empty arguments, and then refreshes the indicator.
 */
package cn.egame.terminal.client4g.uis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.FragmentTabAdapter;
import cn.egame.terminal.client4g.manage.DownloadingFragment;
import cn.egame.terminal.client4g.manage.InstalledFragment;
import cn.egame.terminal.client4g.uis.customView.TabPageIndicator;
import cn.egame.terminal.client4g.utils.HandlerManager;
import cn.egame.terminal.client4g.utils.PreferenceUtil;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.client4g.utils.RecordLogUtil;
import cn.egame.terminal.client4g.utils.SourceUtils;

/**
 * 4G应用市场管理页面
 */
public class Egame4GManageActivity extends FragmentActivity {
    private TextView backButton;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private ManageHandler refreshHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame4g_manage);
        initViews();
        bindListeners();
        initExtras();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.title_back);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // The fragment order must match the title order passed to the adapter: download first,
        // installed second.
        Fragment[] fragments = {new DownloadingFragment(), new InstalledFragment()};
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), new String[]{"下载" + PreferenceUtil
                .getDowningNum(this), "已安装" + PreferenceUtil.getInstalledNum(this)}, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Opens on the download tab.
        viewPager.setCurrentItem(0);
        refreshHandler = new ManageHandler(this);
        // The handler is registered here and removed in onDestroy with the same type and instance.
        HandlerManager.registerHandler(HandlerManager.HANDLER_MANAGE_NUM, refreshHandler);
    }

    /**
     * Example: updateTabTitles("", "5") reads the stored download count, say "3", and sets the
     * titles to "下载3" and "已安装5"; null counts as empty too.
     */
    final void updateTabTitles(String downloadCount, String installCount) {
        if (TextUtils.isEmpty(downloadCount)) {
            downloadCount = PreferenceUtil.getDowningNum(this);
        }
        if (TextUtils.isEmpty(installCount)) {
            installCount = PreferenceUtil.getInstalledNum(this);
        }
        // Titles change only once initViews has created the adapter; the indicator is redrawn
        // because it holds its own copy of the tab views.
        if (pagerAdapter != null) {
            pagerAdapter.setTitles(new String[]{"下载" + downloadCount, "已安装" + installCount});
            tabIndicator.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new ManageCloseClickListener(this));
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void initExtras() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the page trait under the manage page code, mirroring the main screen's use of
        // its own code.
        RecordLogUtil.recordPageTrait(this, SourceUtils.getManageCode());
        QasWrapper.onPausePage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordLogUtil.LoginInHallTimeReco(this);
        QasWrapper.onResumePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so HandlerManager holds no reference to this
        // activity after it is destroyed.
        HandlerManager.unRegisterHandler(HandlerManager.HANDLER_MANAGE_NUM, refreshHandler);
    }

}
