/*
 * Checks, off the main thread, whether the remaining bytes of a package's download fit in free
 * storage, and toasts a storage-full message if they do not. The check reads the download row by
 * package name, picks external or internal free space from the item's lcCode, and signals shortage
 * by returning a non-null string. onPostExecute then shows the toast.
 */
package cn.egame.terminal.client4g.receivers;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import cn.egame.terminal.util.DownloadTimeUtil;
import cn.egame.terminal.common.ToastUtil;
import cn.egame.terminal.client4g.R;
import cn.egame.terminal.client4g.utils.CommonUtils;
import cn.egame.terminal.client4g.utils.DownUtils;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;

class StorageCheckTask extends AsyncTask {
    final DownloadStatusReceiver receiver;
    private Context context;
    private String packageName;

    public StorageCheckTask(DownloadStatusReceiver receiver, Context context, String packageName) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Returns an empty string only when space is short and the app is on top. It returns null when
     * no row is found, on a query error, or when space suffices.
     */
    protected String checkStorage(String... params) {
        String result = null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(DownUtils.CONTENT_URI, null, "k_name=?", new String[]{packageName}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                DownItem item = DownItemFactory.fromCursor(c);
                if (item != null) {
                    // Remaining bytes are compared with the free bytes from DownloadTimeUtil; for
                    // example, with total 100 and done 40, 60 must exceed the free bytes.
                    long leftSize = item.sizeTotal - item.sizeDone;
                    long freeSize = 0;
                    // A non-zero lcCode selects external free space; zero selects internal.
                    if (item.lcCode != 0) {
                        freeSize = DownloadTimeUtil.getExternalFreeBytes();
                    } else {
                        freeSize = DownloadTimeUtil.getInternalFreeBytes();
                    }
                    // The foreground check is made here, so a shortage found while the app is in
                    // the background produces no toast.
                    if (leftSize > freeSize && CommonUtils.isEgameRuningOnTop(context)) {
                        return "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return.
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    protected void showStorageFull(String msg) {
        super.onPostExecute(msg);
        // Any non-null value, even the empty string, means storage is full.
        if (msg != null) {
            ToastUtil.show(context, R.string.egame_manageer_store_full);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return checkStorage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showStorageFull((String) result);
    }

}
