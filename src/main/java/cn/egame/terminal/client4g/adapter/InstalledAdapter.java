/*
 * Lists installed apps, each row showing icon, name, version, size and a run button that launches
 * the app through LaunchClickListener. Sizes are filled lazily: bindSize starts an asynchronous
 * computation for apps with no size text. The AppSizeResultListener writes the result back into
 * the same AppInfo and signals the RefreshHandler, whose notifyDataSetChanged rebinds rows, so the
 * size then shows from the cached text. Callers fill the public list, whose elements must be
 * AppInfo.
 */
package cn.egame.terminal.client4g.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.common.IconLoader;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.beans.AppInfo;
import cn.egame.terminal.client4g.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InstalledAdapter extends BaseAdapter {
    /**
     * Shared with AppSizeResultListener so size results are turned into list refreshes through
     * this handler.
     */
    RefreshHandler handler = new RefreshHandler(this);
    private int paddingLeft;
    private int paddingRight;
    private String runLabel;
    Context context;
    /**
     * Positions index this list directly, and getItemId returns the position itself.
     */
    public List apps;

    public InstalledAdapter(Context context) {
        this.context = context;
        this.apps = new ArrayList();
        this.runLabel = context.getString(R.string.egame_manage_run);
        this.paddingLeft = ((int) context.getResources().getDimension(R.dimen.dp_20));
        this.paddingRight = ((int) context.getResources().getDimension(R.dimen.dp_12));
    }

    // Shows the cached size, or computes it in the background and refreshes the list
    public void bindSize(TextView textView, AppInfo appInfo) {
        // An empty size text starts an asynchronous size computation and empties the size view,
        // which may hold a recycled row's size. A later refresh binds the result.
        if (TextUtils.isEmpty(appInfo.sizeText)) {
            textView.setText("");
            CommonUtils.computeAppSizeAsyn(appInfo.packageName, new AppSizeResultListener(this, appInfo), this.context);
        }
        else
            textView.setText(appInfo.sizeText);
    }

    @Override
    public int getCount() {

        return apps.size();
    }

    @Override
    public Object getItem(int position) {

        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InstalledViewHolder installedView;
        if (view == null) {
            installedView = new InstalledViewHolder(this);
            // Inflated without a parent, so the root's layout parameters come from the list.
            view = LayoutInflater.from(context).inflate(R.layout.egame4g_manage_item, null);
            installedView.name = ((TextView) view.findViewById(R.id.name));
            installedView.size = ((TextView) view.findViewById(R.id.size));
            installedView.state = ((TextView) view.findViewById(R.id.state));
            installedView.progressText = ((TextView) view.findViewById(R.id.progress_text));
            installedView.icon = ((ImageView) view.findViewById(R.id.icon));
            installedView.progress = ((ImageView) view.findViewById(R.id.progress));
            // The shared item layout's progress bar is hidden for installed rows.
            installedView.progress.setVisibility(View.GONE);
            view.setTag(installedView);
        }
        else
            installedView = (InstalledViewHolder) view.getTag();
        AppInfo info = (AppInfo) apps.get(position);
        bindSize(installedView.size, info);
        installedView.name.setText(info.name);
        // Background, label, icon, padding and listener are set on every bind, not just on
        // inflation, so a recycled row keeps nothing from its previous app.
        installedView.state.setBackgroundResource(R.drawable.egame4g_manage_green_selector);
        installedView.state.setText(runLabel);
        IconLoader.load(context, installedView.state, R.drawable.egame4g_icon_go_on);
        installedView.state.setPadding(paddingLeft, 0, paddingRight, 0);
        installedView.icon.setBackgroundDrawable(info.icon);
        String app_versionTxt = info.versionName;
        // Versions longer than 10 characters are cut to their first 10, e.g. 1.2.3.45678901
        // becomes 1.2.3.4567. Empty or null versions pass through unchanged.
        if ((!TextUtils.isEmpty(app_versionTxt)) && (app_versionTxt.length() > 10)) {
            app_versionTxt = app_versionTxt.substring(0, 10);
        }
        installedView.progressText.setText(app_versionTxt);

        installedView.state.setOnClickListener(new LaunchClickListener(this, info));
        return view;
    }
}
