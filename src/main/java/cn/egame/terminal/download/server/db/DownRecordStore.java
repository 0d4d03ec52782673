/*
 * Wraps TaskDatabase for the download engine. It reads and writes task rows by k_name, keeps each
 * task's segment rows, and folds segment progress into the task's size_d. Writes call
 * notifyObservers so observers of the provider refresh, and insertItem and the state updates also
 * broadcast a state intent through stateChanged. getInstance builds one store per application
 * context when it is first needed.
 */
package cn.egame.terminal.download.server.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownItemFactory;
import cn.egame.terminal.download.model.DownProgress;
import cn.egame.terminal.download.model.DownloadIntents;
import cn.egame.terminal.download.model.SegmentFactory;
import cn.egame.terminal.download.provider.DownContentProvider;
import cn.egame.terminal.download.util.FileUtils;

import java.util.ArrayList;

/**
 * Task and segment records of the download engine, keyed by the task's k_name. Every write tells
 * the provider's observers; every state change is broadcast to the download status receivers.
 */
public class DownRecordStore {

    /**
     * Shared store. getInstance replaces it when it sees a different application context.
     */
    private static DownRecordStore instance = null;

    private final Context context;

    private final TaskDatabase db;

    private DownRecordStore(Context context) {
        this.context = context;
        db = TaskDatabase.getInstance(context);
    }

    public static synchronized DownRecordStore getInstance(Context context) {
        // The store keys on the application context, so an Activity passed in is not kept. A
        // different application context rebuilds this store and, through TaskDatabase.getInstance,
        // the database helper as well.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DownRecordStore(app);
        }
        return instance;
    }

    public DownItem getItem(String keyName) {
        // k_name is UNIQUE in the schema, so at most one row matches. The result is null when no
        // row matches.
        Cursor c = db.query(null, "k_name=?", new String[]{keyName}, null);
        try {
            return c.moveToFirst() ? DownItemFactory.fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    public ArrayList getAllItems() {
        ArrayList items = new ArrayList();
        // Sorting by _id returns tasks in insertion order. An empty table gives an empty list.
        Cursor c = db.query(null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                items.add(DownItemFactory.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return items;
    }

    public long insertItem(DownItem item) {
        ContentValues v = new ContentValues();
        v.put("s_name", item.name);
        v.put("k_name", item.keyName);
        v.put("suffix", item.suffix);
        v.put("sort", item.sort);
        v.put("mime_type", item.mimeType);
        v.put("icon_path", item.iconPath);
        v.put("down_url", item.downUrl);
        v.put("lc_code", item.lcCode);
        v.put("store_path", item.storePath);
        v.put("source", item.source);
        v.put("size_d", item.sizeDone);
        v.put("size_t", item.sizeTotal);
        v.put("md5", item.md5);
        v.put("state", item.state);
        v.put("method", item.method);
        v.put("error_code", item.errorCode);
        v.put("bak", item.backup);
        // insert returns the new _id, or -1 when the row cannot be written, for example a second
        // task with the same k_name, which breaks the UNIQUE constraint. The observer notice and
        // the broadcast are sent in either case.
        long id = db.insert(v);
        notifyObservers();
        stateChanged(item.keyName, item.state, null);
        return id;
    }

    /**
     * Counts only the tasks whose state is 101.
     */
    public int getRunningCount() {
        return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "task", "state=?",
                new String[]{"101"});
    }

    public void updateStatus(String keyName, int state) {
        updateStatusWithPath(keyName, state, null);
    }

    /**
     * A null path keeps the stored one.
     */
    public void updateStatusWithPath(String keyName, int state, String path) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        // Without a path, only the state column changes.
        if (path != null) {
            v.put("store_path", path);
        }
        update(keyName, v);
        // The broadcast carries the path only when one was passed in, and stateChanged picks the
        // intent builder to match.
        stateChanged(keyName, state, path);
    }

    public void updatePath(String keyName, String path) {
        ContentValues v = new ContentValues();
        v.put("store_path", path);
        // lc_code is computed again from the new path, so the location code and store_path stay in
        // agreement.
        v.put("lc_code", FileUtils.locatePathType(context, path));
        update(keyName, v);
    }

    public void updateSizeDone(String keyName, long sizeDone) {
        ContentValues v = new ContentValues();
        // Writes size_d directly. A later updateProgress on any segment of this task replaces it
        // with the sum of the segments.
        v.put("size_d", sizeDone);
        update(keyName, v);
    }

    public void delete(String keyName) {
        String[] args = {keyName};
        // Segments are deleted first, while the task row still exists for the subquery to find its
        // _id. If the task were deleted first, its segments would no longer match and would stay
        // in the table.
        db.getWritableDatabase().delete("segment",
                "task_id IN (SELECT _id FROM task WHERE k_name=?)", args);
        db.delete("k_name=?", args);
        notifyObservers();
    }

    public void clear() {
        // Empties both tables. No state broadcast is sent for the tasks removed.
        db.getWritableDatabase().delete("segment", null, null);
        db.delete(null, null);
        notifyObservers();
    }

    public ArrayList getSegments(long taskId) {
        ArrayList segments = new ArrayList();
        // Ordered by _id, so segments come back in the order they were inserted.
        Cursor c = db.getReadableDatabase().query("segment", null, "task_id=?",
                new String[]{String.valueOf(taskId)}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                DownProgress segment = SegmentFactory.create(taskId,
                        c.getLong(c.getColumnIndexOrThrow("done")),
                        c.getLong(c.getColumnIndexOrThrow("start")),
                        c.getLong(c.getColumnIndexOrThrow("end")));
                // The factory does not set the id, so it is copied from the row here.
                segment.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                segments.add(segment);
            }
        } finally {
            c.close();
        }
        return segments;
    }

    public long insertSegment(DownProgress segment) {
        ContentValues v = new ContentValues();
        v.put("task_id", segment.taskId);
        v.put("start", segment.start);
        v.put("end", segment.end);
        v.put("done", segment.done);
        // Returns the new segment's _id, which updateProgress later takes as segmentId. No
        // observer is told until progress is written.
        return db.getWritableDatabase().insert("segment", null, v);
    }

    /**
     * Keeps the task's size_d at the sum of its segments' progress.
     */
    public synchronized void updateProgress(long segmentId, long sizeDone) {
        // synchronized stops two progress writes on this store from interleaving between the
        // segment UPDATE and the recomputed sum.
        SQLiteDatabase w = db.getWritableDatabase();
        w.execSQL("UPDATE segment SET done=? WHERE _id=?", new Object[]{sizeDone, segmentId});
        // The task is found through the segment's task_id, and size_d becomes the sum of done over
        // all of its segments. For example, segments at 300 and 500 bytes give size_d 800 after
        // either of them is updated.
        w.execSQL("UPDATE task SET size_d=(SELECT SUM(done) FROM segment WHERE task_id=task._id)"
                + " WHERE _id=(SELECT task_id FROM segment WHERE _id=?)", new Object[]{segmentId});
        notifyObservers();
    }

    /**
     * Shared by the column updates. It touches only rows with this k_name and notifies observers
     * even when no row matched.
     */
    private void update(String keyName, ContentValues v) {
        db.update(v, "k_name=?", new String[]{keyName});
        notifyObservers();
    }

    private void stateChanged(String keyName, int state, String path) {
        // The permission is null, so any receiver registered for the intent gets it.
        context.sendBroadcast(path == null ? DownloadIntents.createStateIntent(keyName, state)
                : DownloadIntents.createStateIntentWithPath(keyName, state, path), null);
    }

    private void notifyObservers() {
        // One change notice on the provider's content URI covers every task and segment write made
        // here.
        context.getContentResolver().notifyChange(DownContentProvider.CONTENT_URI, null);
    }

}
