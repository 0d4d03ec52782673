/*
 * Keeps the stats in one SQLite file, app_stats.db, behind a single shared helper. The session and
 * monthly tables hold at most one row each, written with _id 1 and replace-on-conflict, while
 * event, log and traffic collect rows until they are uploaded. Reading a whole event, log or
 * traffic list also records the highest row id seen, and clearUploaded later deletes only rows up
 * to those ids, so the expected order is get*Records, send, then clearUploaded. Every public
 * method is synchronized on the one instance, which also guards the three id fields the reads and
 * the delete share.
 */
package app.stats.db;

import app.stats.model.EventRecord;
import app.stats.model.LogRecord;
import app.stats.model.MonthlyUsage;
import app.stats.model.SessionRecord;
import app.stats.model.TrafficRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The stats store: one session row, the pending event, log and traffic rows, one monthly-usage row. */
public class StatsDatabase extends SQLiteOpenHelper {

	/**
	 * The single helper; replaced when a different application context is passed in.
	 */
	private static StatsDatabase instance;
	/**
	 * Application context the helper was built with; getInstance compares it by identity to decide
	 * whether to rebuild.
	 */
	private final Context appContext;
	// highest row ids read for the upload; clearUploaded deletes up to these only
	private long eventMax, logMax, trafficMax;

	private StatsDatabase(Context context) {
		// Database file name and schema version 1, the version onCreate builds.
		super(context, "app_stats.db", null, 1);
		appContext = context;
	}

	/**
	 * Synchronized so two threads cannot build two helpers at once; if a different application
	 * context arrives, the old helper is closed before a new one is made for it.
	 */
	public static synchronized StatsDatabase getInstance(Context context) {
		// Reducing to the application context keeps the static instance from holding an Activity.
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			if (instance != null)
				instance.close();
			instance = new StatsDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// session and monthly use a plain INTEGER PRIMARY KEY because they are only written with
		// the fixed _id 1 and replaced.
		db.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY, appId INTEGER, channelId TEXT, deviceId TEXT,"
				+ " deviceModel TEXT, osVersion TEXT, subscriberId TEXT, packageVersion TEXT, flowLimit INTEGER,"
				+ " reportInterval INTEGER, sessionStartTime INTEGER)");
		// AUTOINCREMENT here and in log and traffic makes SQLite never reuse an id after deletes,
		// so ids grow with insertion order, which the "_id <=" deletes of clearUploaded rely on.
		db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT, time TEXT)");
		db.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, title TEXT, content TEXT, time TEXT)");
		db.execSQL("CREATE TABLE traffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, previousSessionId TEXT, sessionId TEXT,"
				+ " networkType TEXT, networkName TEXT, reportType INTEGER, rxDelta INTEGER, txDelta INTEGER,"
				+ " rxTotal INTEGER, txTotal INTEGER)");
		db.execSQL("CREATE TABLE monthly (_id INTEGER PRIMARY KEY, month INTEGER, bytesUsed INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads the first session row, or null on an empty table; the finally closes the cursor on
	 * every path, including the early return.
	 */
	public synchronized SessionRecord getSession() {
		Cursor c = getReadableDatabase().query("session", null, null, null, null, null, null);
		try {
			if (!c.moveToFirst())
				return null;
			SessionRecord s = new SessionRecord();
			// appId is stored as INTEGER and read back as a short to match SessionRecord.
			s.appId = c.getShort(c.getColumnIndex("appId"));
			s.channelId = c.getString(c.getColumnIndex("channelId"));
			s.deviceId = c.getString(c.getColumnIndex("deviceId"));
			s.deviceModel = c.getString(c.getColumnIndex("deviceModel"));
			s.osVersion = c.getString(c.getColumnIndex("osVersion"));
			s.subscriberId = c.getString(c.getColumnIndex("subscriberId"));
			s.packageVersion = c.getString(c.getColumnIndex("packageVersion"));
			s.flowLimit = c.getInt(c.getColumnIndex("flowLimit"));
			s.reportInterval = c.getLong(c.getColumnIndex("reportInterval"));
			s.sessionStartTime = c.getLong(c.getColumnIndex("sessionStartTime"));
			return s;
		} finally {
			c.close();
		}
	}

	/**
	 * Maps a session to columns with _id fixed at 1, so the replace in insertSession overwrites
	 * the single row instead of adding one.
	 */
	private static ContentValues values(SessionRecord s) {
		ContentValues v = new ContentValues();
		v.put("_id", 1);
		v.put("appId", s.appId);
		v.put("channelId", s.channelId);
		v.put("deviceId", s.deviceId);
		v.put("deviceModel", s.deviceModel);
		v.put("osVersion", s.osVersion);
		v.put("subscriberId", s.subscriberId);
		v.put("packageVersion", s.packageVersion);
		v.put("flowLimit", s.flowLimit);
		v.put("reportInterval", s.reportInterval);
		v.put("sessionStartTime", s.sessionStartTime);
		return v;
	}

	public synchronized void insertSession(SessionRecord s) {
		// CONFLICT_REPLACE: a second insert with _id 1 replaces the existing row, so two inserts
		// still leave one row.
		getWritableDatabase().insertWithOnConflict("session", null, values(s), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void updateSession(SessionRecord s) {
		// No where clause, so every row is updated; with rows written only through insertSession
		// that is the one row, and on an empty table nothing is written, so insertSession has to
		// come first.
		getWritableDatabase().update("session", values(s), null, null);
	}

	public synchronized void clearTraffic() {
		// Removes all traffic rows, whether read or not; trafficMax keeps its value.
		getWritableDatabase().delete("traffic", null, null);
	}

	public synchronized TrafficRecord getLastTraffic() {
		// Newest row by descending _id with limit 1; a limited read leaves trafficMax unchanged,
		// so peeking at the last row does not make clearUploaded delete unread rows.
		List<TrafficRecord> list = readTraffic("_id DESC", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized void insertTraffic(TrafficRecord t) {
		ContentValues v = new ContentValues();
		v.put("previousSessionId", t.previousSessionId);
		v.put("sessionId", t.sessionId);
		v.put("networkType", t.networkType);
		v.put("networkName", t.networkName);
		v.put("reportType", t.reportType);
		v.put("rxDelta", t.rxDelta);
		v.put("txDelta", t.txDelta);
		v.put("rxTotal", t.rxTotal);
		v.put("txTotal", t.txTotal);
		getWritableDatabase().insert("traffic", null, v);
	}

	public synchronized void insertEvent(EventRecord e) {
		ContentValues v = new ContentValues();
		v.put("name", e.name);
		v.put("value", e.value);
		v.put("time", e.time);
		getWritableDatabase().insert("event", null, v);
	}

	public synchronized void insertLog(LogRecord l) {
		ContentValues v = new ContentValues();
		v.put("type", l.type);
		v.put("title", l.title);
		v.put("content", l.content);
		v.put("time", l.time);
		getWritableDatabase().insert("log", null, v);
	}

	public synchronized List<EventRecord> getEventRecords() {
		List<EventRecord> list = new ArrayList<EventRecord>();
		// Ascending _id, so the last row visited carries the highest id.
		Cursor c = getReadableDatabase().query("event", null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			EventRecord e = new EventRecord();
			e.name = c.getString(c.getColumnIndex("name"));
			e.value = c.getString(c.getColumnIndex("value"));
			e.time = c.getString(c.getColumnIndex("time"));
			list.add(e);
			// Overwritten on each row, ending at the largest id read; with no rows it keeps its
			// earlier value.
			eventMax = c.getLong(c.getColumnIndex("_id"));
		}
		c.close();
		return list;
	}

	public synchronized List<LogRecord> getLogRecords() {
		List<LogRecord> list = new ArrayList<LogRecord>();
		Cursor c = getReadableDatabase().query("log", null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			LogRecord l = new LogRecord();
			l.type = c.getString(c.getColumnIndex("type"));
			l.title = c.getString(c.getColumnIndex("title"));
			l.content = c.getString(c.getColumnIndex("content"));
			l.time = c.getString(c.getColumnIndex("time"));
			list.add(l);
			logMax = c.getLong(c.getColumnIndex("_id"));
		}
		c.close();
		return list;
	}

	public synchronized List<TrafficRecord> getTrafficRecords() {
		// Full list in insertion order; the null limit makes readTraffic update trafficMax.
		return readTraffic("_id", null);
	}

	/**
	 * Shared by both traffic reads; order and limit go straight into the query, and only an
	 * unlimited read moves trafficMax, since a limited one does not visit every row up to the
	 * highest id.
	 */
	private List<TrafficRecord> readTraffic(String order, String limit) {
		List<TrafficRecord> list = new ArrayList<TrafficRecord>();
		Cursor c = getReadableDatabase().query("traffic", null, null, null, null, null, order, limit);
		while (c.moveToNext()) {
			TrafficRecord t = new TrafficRecord();
			t.previousSessionId = c.getString(c.getColumnIndex("previousSessionId"));
			t.sessionId = c.getString(c.getColumnIndex("sessionId"));
			t.networkType = c.getString(c.getColumnIndex("networkType"));
			t.networkName = c.getString(c.getColumnIndex("networkName"));
			t.reportType = c.getInt(c.getColumnIndex("reportType"));
			t.rxDelta = c.getLong(c.getColumnIndex("rxDelta"));
			t.txDelta = c.getLong(c.getColumnIndex("txDelta"));
			t.rxTotal = c.getLong(c.getColumnIndex("rxTotal"));
			t.txTotal = c.getLong(c.getColumnIndex("txTotal"));
			list.add(t);
			if (limit == null)
				trafficMax = c.getLong(c.getColumnIndex("_id"));
		}
		c.close();
		return list;
	}

	/** Deletes the event, log and traffic rows read by the last get*Records calls. */
	public synchronized void clearUploaded() {
		// Each table is cut at its own recorded id, e.g. after reading events 3 to 7, an event 8
		// inserted before this call survives and is read next time.
		SQLiteDatabase db = getWritableDatabase();
		db.delete("event", "_id <= ?", new String[] { String.valueOf(eventMax) });
		db.delete("log", "_id <= ?", new String[] { String.valueOf(logMax) });
		db.delete("traffic", "_id <= ?", new String[] { String.valueOf(trafficMax) });
	}

	/**
	 * Returns the single monthly row, or null when none is saved yet; the cursor closes on both
	 * paths.
	 */
	public synchronized MonthlyUsage getMonthlyUsage() {
		Cursor c = getReadableDatabase().query("monthly", null, null, null, null, null, null);
		try {
			if (!c.moveToFirst())
				return null;
			MonthlyUsage m = new MonthlyUsage();
			m.month = c.getInt(c.getColumnIndex("month"));
			m.bytesUsed = c.getLong(c.getColumnIndex("bytesUsed"));
			return m;
		} finally {
			c.close();
		}
	}

	public synchronized void saveMonthlyUsage(MonthlyUsage m) {
		ContentValues v = new ContentValues();
		// Fixed _id 1 with replace keeps the table at one row.
		v.put("_id", 1);
		v.put("month", m.month);
		v.put("bytesUsed", m.bytesUsed);
		getWritableDatabase().insertWithOnConflict("monthly", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void updateMonthlyUsage(MonthlyUsage m) {
		// Same insert-or-replace as saveMonthlyUsage, so it also works when no row exists yet.
		saveMonthlyUsage(m);
	}
}
