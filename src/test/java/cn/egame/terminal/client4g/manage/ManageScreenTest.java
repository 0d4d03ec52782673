/*
 * Fills the download provider with two rows and the package manager with three launchable apps,
 * each backed by a real apk file. It then opens the manage activity and waits until both tab
 * labels carry those counts. Each test reaches a tab's fragment through the pager's
 * FragmentTabAdapter and builds rows from that fragment's adapter, so its assertions do not depend
 * on which list children happen to be laid out. The downloading tab is checked for progress, state
 * and the cancel broadcast; the installed tab for name, version, file size, launching, repeated
 * rescans and the uninstall intent.
 */
package cn.egame.terminal.client4g.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.FragmentTabAdapter;
import cn.egame.terminal.client4g.uis.AppStart;
import cn.egame.terminal.client4g.uis.Egame4GManageActivity;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.common.FileSizeUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ManageScreenTest {

    /**
     * As a rule, AppStart starts the market server and sets up the phone before each test, and
     * afterwards closes every activity shown through it, so the activity opened in setUp goes with
     * the test.
     */
    @Rule
    public final AppStart start = new AppStart();

    private Application app;
    private Egame4GManageActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Two download rows: the first has 512 of 1024 bytes with state 101, the second 1024 of
        // 1024 with state 103. The sizes are stored as strings, and the first row's numbers are
        // the ones the progress and size assertions are traced from.
        for (int i = 1; i <= 2; i++) {
            ContentValues row = new ContentValues();
            row.put("k_name", "com.example.game" + i);
            row.put("s_name", "下载" + i);
            row.put("state", i == 1 ? 101 : 103);
            row.put("size_d", String.valueOf(512 * i));
            row.put("size_t", "1024");
            row.put("icon_path", "");
            app.getContentResolver().insert(DownUtils.CONTENT_URI, row);
        }
        // Three installed packages. Each sourceDir points at a temp file of 2048 * i bytes, so
        // app3's file holds 6144 bytes. Each package also gets a main activity with a
        // MAIN/LAUNCHER filter, so it resolves as a launcher app.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (int i = 1; i <= 3; i++) {
            PackageInfo p = new PackageInfo();
            p.packageName = "com.example.app" + i;
            p.versionName = "1." + i;
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = p.packageName;
            p.applicationInfo.nonLocalizedLabel = "应用" + i;
            File apk = File.createTempFile("app", ".apk", app.getCacheDir());
            Files.write(apk.toPath(), new byte[2048 * i]);
            p.applicationInfo.sourceDir = apk.getPath();
            pm.installPackage(p);
            ComponentName main = new ComponentName(p.packageName, p.packageName + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
        // A null intent makes AppStart build the activity's plain intent.
        activity = AppStart.show(Egame4GManageActivity.class, null);
        ViewGroup tabs = activity.findViewById(R.id.indicator);
        // Blocks until the download tab reads "下载(2)" and the installed tab "已安装(3)", so both
        // lists hold the rows set up above before any test starts. The main looper is idled while
        // it waits.
        AppStart.waitFor(() -> "下载(2)".equals(text(tabs.getChildAt(0))) && "已安装(3)".equals(text(tabs.getChildAt(1))));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns the fragment at position i of the pager's adapter; the tests cast position 0 to
     * DownloadingFragment and position 1 to InstalledFragment.
     */
    private Object page(int i) {
        return ((FragmentTabAdapter) ((ViewPager) activity.findViewById(R.id.vPager)).getAdapter()).getItem(i);
    }

    @Test
    public void downloadingRowsShowProgressAndState() {
        DownloadingFragment tab = (DownloadingFragment) page(0);
        ListView list = tab.getView().findViewById(R.id.listview);
        // Asks the adapter for a fresh row view of position 0, the 512-of-1024 row, instead of
        // reading a laid-out child of the list.
        View row = tab.adapter.getView(0, null, list);
        assertEquals("下载1", text(row.findViewById(R.id.name)));
        assertEquals(FileSizeUtils.formatSize(app, 512) + "/" + FileSizeUtils.formatSize(app, 1024),
                text(row.findViewById(R.id.size)));
        // 512 bytes downloaded of 1024 in total traces to 50 percent.
        assertEquals("50%", text(row.findViewById(R.id.progress_text)));
        assertEquals(app.getString(R.string.egame_manage_pause), text(row.findViewById(R.id.state)));
    }

    @Test
    public void tappingADownloadOffersToCancelIt() {
        DownloadingFragment tab = (DownloadingFragment) page(0);
        ListView list = tab.getView().findViewById(R.id.listview);
        // Position 1 is the com.example.game2 row. Tapping its manage area opens the popup, and
        // tapping the popup's content sends the cancel broadcast checked next.
        tab.adapter.getView(1, null, list).findViewById(R.id.manage_layout).performClick();
        assertTrue(tab.popupWindow.isShowing());
        tab.popupWindow.getContentView().performClick();
        // Only the newest broadcast is examined, so earlier broadcasts from the screen do not
        // affect the check.
        Intent cancel = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("cn.egame.terminal.download.Cancel", cancel.getAction());
        assertEquals("com.example.game2", ((cn.egame.terminal.download.model.DownItem) cancel
                .getParcelableExtra("extra_params")).keyName);
    }

    @Test
    public void installedRowsShowAppsAndRunThem() throws Exception {
        InstalledFragment tab = (InstalledFragment) page(1);
        // The size text is filled later than the rest of the row, so this waits until position 2
        // shows a non-empty size before reading it.
        AppStart.waitFor(() -> !text(tab.adapter.getView(2, null, tab.listView).findViewById(R.id.size)).isEmpty());
        View row = tab.adapter.getView(2, null, tab.listView);
        assertEquals("应用3", text(row.findViewById(R.id.name)));
        assertEquals("1.3", text(row.findViewById(R.id.progress_text)));
        // app3's apk was written as 2048 * 3 = 6144 bytes, and the row must show the app's own
        // formatting of that size.
        assertEquals(FileSizeUtils.formatSize(app, 6144), text(row.findViewById(R.id.size)));
        assertEquals(app.getString(R.string.egame_manage_run), text(row.findViewById(R.id.state)));
        // Tapping the run button must start an activity in com.example.app3's package.
        row.findViewById(R.id.state).performClick();
        assertEquals("com.example.app3", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // two rescans at once (say, an install and a removal) still list each app once
        tab.reload();
        tab.reload();
        // After the two back-to-back reloads, waits for the list to refill. It then sleeps 500 ms
        // of real time for background work and idles the main looper, so a late second result is
        // delivered before the count of 3 is checked.
        AppStart.waitFor(() -> tab.adapter.getCount() > 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tab.adapter.getCount());
    }

    @Test
    public void tappingAnAppOffersToUninstallIt() {
        InstalledFragment tab = (InstalledFragment) page(1);
        // Item 0 is com.example.app1. Its click opens the popup, and tapping the popup's content
        // must start an ACTION_DELETE activity with a package: URI for that app.
        shadowOf(tab.listView).performItemClick(0);
        assertTrue(tab.popupWindow.isShowing());
        tab.popupWindow.getContentView().performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.app1", uninstall.getDataString());
    }
}
