package cn.egame.terminal.client4g.uis.customView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Footer of a paged list: "loading" while a page is on its way, "tap to retry" after a failure,
 * when a tap runs the reload listener.
 */
public class ReloadFooterView extends TextView {

    private View.OnClickListener reloadListener;

    public ReloadFooterView(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER);
        // 15 dp above and below, e.g. 30 px at density 2.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        reset();
    }

    public void setReloadListener(View.OnClickListener listener) {
        reloadListener = listener;
    }

    public void reset() {
        setText("正在加载...");
        // Without a listener and clickability, taps while loading cannot start a second load.
        setOnClickListener(null);
        setClickable(false);
    }

    public void showRetry() {
        setText("加载失败，点击重试");
        // setOnClickListener makes the view clickable again. With no reload listener set, a tap
        // does nothing.
        setOnClickListener(reloadListener);
    }
}
