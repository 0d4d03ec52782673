/*
 * Full-size image viewer: the launching intent supplies a list of image URLs and a start index,
 * each URL is rewritten by cleanImageUrl, and the results are paged in a ViewPager opened at that
 * index. Without extras the pager gets no adapter. Page entry and exit are reported in onResume
 * and onPause.
 */
package cn.egame.terminal.client4g.uis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.adapter.ImagePagerAdapter;
import cn.egame.terminal.client4g.utils.QasWrapper;
import cn.egame.terminal.client4g.utils.RecordLogUtil;
import cn.egame.terminal.client4g.utils.SourceUtils;

import java.util.ArrayList;

public class EnlargeImageActivity extends Activity {

    /**
     * Intent keys shared with callers such as GameImageClickListener.
     */
    public static String EXTRA_POSITION = "position";

    public static String EXTRA_URLS = "urls";

    private ViewPager pager;

    private ImagePagerAdapter imageAdapter;

    private int gameId;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egame_enlarge_image);
        loadImages();
        initListeners();
    }


    private void initListeners() {
    }


    /**
     * A missing position extra yields 0, so the pager opens on the first image.
     */
    private void loadImages() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getInt("gameId");
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<String> extraUrls = new ArrayList<String>();
            // The URL list must be present whenever extras exist, otherwise extraUrls.size() throws.
            extraUrls = bundle.getStringArrayList(EXTRA_URLS);
            for (int i = 0; i < extraUrls.size(); i++) {
                String url = extraUrls.get(i);
                list.add(EnlargeImageActivity.cleanImageUrl(url));
            }
            imageAdapter = new ImagePagerAdapter(this, list);
            pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(imageAdapter);
            pager.setCurrentItem(bundle.getInt(EXTRA_POSITION));
        }
    }

    /**
     * Removes every "sml/" segment, so ".../img/sml/a.jpg" becomes ".../img/a.jpg"; null and empty
     * input come back unchanged.
     */
    public static String cleanImageUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("sml/")) {
            url = url.replace("sml/", "");
        }
        return url;
    }

    protected void onPause() {
        super.onPause();
        RecordLogUtil.recordPageTrait(this, SourceUtils.getEnlargeImageCode());
        QasWrapper.onPausePage(this);
    }

    protected void onResume() {
        super.onResume();
        RecordLogUtil.LoginInHallTimeReco(this);
        QasWrapper.onResumePage();
    }

}
