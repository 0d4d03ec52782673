/*
 * Static entry point that holds all shared session state and queues work on a two-thread pool.
 * Hosts call startSession or init first: it records the device id, channel, context and byte
 * baselines, then queues InitTask. Until devId, channelId and context are valid, every guarded
 * call returns early. markPending and reportEvent work as a pair, endSession queues a closing
 * traffic sample, and installCrashHandler chains crash reporting in front of the existing handler.
 */
package app.stats.report;

import app.stats.model.EventRecord;
import app.stats.model.LogRecord;
import app.stats.model.SessionRecord;
import app.stats.util.DateFormatter;
import app.stats.util.DeviceInfo;
import app.stats.util.TrafficStats;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsReporter {

	public static short channelId;
	public static int appId;
	public static String sessionId = "";
	public static String devId;
	public static String subscriberId;
	public static Context context;

	public static SessionRecord session;
	/** Where the stats are uploaded. */
	public static String reportUrl = "http://upload.stats-service.example/statisGether/androidGzipGether.html";

	static int uid;
	static long startRxBytes;
	static long startTxBytes;
	/**
	 * 0 after init, otherwise the value passed to startSession. InitTask may raise it to 1, and
	 * the crash and event uploads run only at 2. Any value outside 0 to 2 disables the reporter.
	 */
	static int state = 0;
	/**
	 * Fallback for the session report interval, used when no positive interval is given.
	 */
	static int defaultReportInterval = 86400;

	/**
	 * Two workers, so InitTask, event, traffic and log tasks can run at the same time and in any
	 * order.
	 */
	static ExecutorService exec = Executors.newFixedThreadPool(2);
	private static String sessionEndTime = "";
	private static String endTime;

	/**
	 * Every public entry point except setContext and reportLog checks this first, so it returns
	 * early before startSession has set a channel, a context and a non-empty devId.
	 */
	private static boolean isDisabled() {
		return (channelId == 0 || context == null || state < 0 || state > 2 || TextUtils.isEmpty(devId));
	}

	public static void init(Context context, short channelId, int appId) {
		startSession(context, channelId, appId, 0, 0);
	}

	public static void setContext(Context context) {
		StatsReporter.context = context;
	}

	/**
	 * Sets the timestamp that the next reportEvent consumes as its event value.
	 */
	public static void markPending() {
		if (isDisabled())
			return;
		endTime = DateFormatter.format(new Date());
	}

	public static void reportEvent(String name) {
		if (isDisabled())
			return;
		// Without a preceding markPending there is no value to report, so the event is dropped.
		if (endTime == null)
			return;
		final List<EventRecord> events = new ArrayList<EventRecord>();
		EventRecord event = new EventRecord();
		event.name = name;
		event.value = endTime;
		event.time = DateFormatter.format(new Date());
		events.add(event);
		// Cleared so that each markPending yields at most one event.
		endTime = null;
		// UPLOAD data
		exec.execute(new EventReportTask(events, event));
	}

	public static void endSession() {
		if (isDisabled())
			return;
		if (TextUtils.isEmpty(sessionId))
			return;
		String endTime = DateFormatter.format(new Date());
		sessionEndTime = endTime;
		// The task receives the current session id and end time as arguments, because both are
		// reset below.
		exec.execute(new TrafficUpdateTask(sessionId, endTime));
		try {
			// Blocks the calling thread for one second before the session id is cleared.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		sessionEndTime = "";
		sessionId = "";
	}

	public static void startSession(Context context, short channelId, int appId, int state, int interval) {
		// store deviceId
		if (context != null)
			devId = DeviceInfo.getDeviceId(context);
		// devId is fetched just above, before the isDisabled check, because that check needs a
		// non-empty devId.
		StatsReporter.channelId = channelId;
		StatsReporter.appId = appId;
		StatsReporter.context = context;
		if (isDisabled())
			return;

		// The baselines are the byte counters for this app's uid at session start. InitTask and
		// TrafficUpdateTask measure their deltas against them.
		uid = android.os.Process.myUid();
		startRxBytes = TrafficStats.getRxBytes(uid);
		startTxBytes = TrafficStats.getTxBytes(uid);
		StatsReporter.state = state;
		// The session id is the formatted start time.
		sessionId = DateFormatter.format(new Date());
		exec.execute(new InitTask(context, (short) appId, state, interval));
	}

	public static void reportLog(String level, String title, String content) {
		List<LogRecord> logs = new ArrayList<LogRecord>();
		LogRecord log = new LogRecord();
		log.time = DateFormatter.format(new Date());
		log.type = level;
		log.title = truncate(title);
		log.content = truncate(content);
		logs.add(log);
		// Unlike events and crashes, logs are never uploaded directly and are not gated by
		// isDisabled.
		exec.execute(new RecordSaveTask(log));
	}

	/**
	 * Returns "" for null or empty input and cuts longer values to their first 30 characters. A
	 * 45-character title keeps characters 0 to 29.
	 */
	private static String truncate(String v) {
		String str = "";
		if (TextUtils.isEmpty(v))
			str = "";
		else {
			if (v.length() > 30) {
				str = v.substring(0, 30);
			} else {
				str = v;
			}
		}
		return str;
	}

	public static void installCrashHandler(Context context) {
		if (isDisabled())
			return;
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
	}

}
