/*
 * Opens the downloader's SQLite file at schema version 1 and creates the task and segment tables
 * on first use. Queries, inserts, updates and deletes on the task table go through thin wrappers.
 * The ById forms put an _id match in front of any selection and argument list from the caller, so
 * calls on a single row reuse the same paths. The segment table is reached directly through
 * getReadableDatabase or getWritableDatabase.
 */
package cn.egame.terminal.download.server.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * The downloader's database: the task table served by DownContentProvider and the segment table
 * that DownRecordStore keeps for each task's ranges.
 */
public class TaskDatabase extends SQLiteOpenHelper {

    /**
     * Shared helper. It is closed and replaced when a different application context arrives.
     */
    private static TaskDatabase instance = null;

    private final Context context;

    private TaskDatabase(Context context) {
        super(context, "egame_download.db", null, 1);
        this.context = context;
    }

    /**
     * One database per application.
     */
    public static synchronized TaskDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            // Closing the old helper before replacing it releases its open database connection.
            if (instance != null) {
                instance.close();
            }
            instance = new TaskDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // k_name is UNIQUE, so a second task with the same key cannot be inserted. size_d and
        // size_t start at 0.
        db.execSQL("CREATE TABLE task (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_name TEXT,"
                + " k_name TEXT UNIQUE, suffix TEXT, sort TEXT, mime_type TEXT, icon_path TEXT,"
                + " down_url TEXT, lc_code INTEGER DEFAULT 1, store_path TEXT, source TEXT,"
                + " size_d INTEGER NOT NULL DEFAULT 0, size_t INTEGER NOT NULL DEFAULT 0, md5 TEXT,"
                + " state INTEGER, method INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, bak TEXT)");
        // task_id holds a task's _id only as a value, with no foreign key. Removing a task's
        // segments together with the task is therefore up to the callers.
        db.execSQL("CREATE TABLE segment (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER,"
                + " start INTEGER, end INTEGER, done INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean init() {
        // Opening the writable database runs onCreate on first use, so an early call creates the
        // tables.
        return getWritableDatabase() != null;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query("task", projection, selection, selectionArgs, null, null, sortOrder);
    }

    public Cursor queryById(long id, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(projection, byId(selection), withId(id, selectionArgs), sortOrder);
    }

    public long insert(ContentValues values) {
        return getWritableDatabase().insert("task", null, values);
    }

    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return getWritableDatabase().update("task", values, selection, selectionArgs);
    }

    public int updateById(long id, ContentValues values, String selection, String[] selectionArgs) {
        return update(values, byId(selection), withId(id, selectionArgs));
    }

    public int delete(String selection, String[] selectionArgs) {
        return getWritableDatabase().delete("task", selection, selectionArgs);
    }

    public int deleteById(long id, String selection, String[] selectionArgs) {
        return delete(byId(selection), withId(id, selectionArgs));
    }

    private static String byId(String selection) {
        // A null or empty selection gives just "_id=?". Otherwise the caller's clause is wrapped
        // in parentheses so an OR inside it cannot get round the id match: "state=1 OR state=2"
        // becomes "_id=? AND (state=1 OR state=2)".
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] withId(long id, String[] selectionArgs) {
        // The id goes first, to match the leading _id=? placeholder. For example, id 7 with the
        // args {"101"} gives {"7", "101"}, and null args give {"7"}.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = String.valueOf(id);
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

}
