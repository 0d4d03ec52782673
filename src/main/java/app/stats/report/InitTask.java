/*
 * Runs once for each startSession on the pool and prepares the shared session. It loads the stored
 * session or creates one, writes a traffic record for the interval between the last stored totals
 * and this start, then uploads every stored event, log and traffic record in one batch. A
 * successful upload clears the stored records and applies the server's report interval and monthly
 * flow limit to the session. The static session, state and byte baselines it sets are the ones
 * later read by CrashReportTask, EventReportTask, TrafficUpdateTask and HttpUploader.
 */
package app.stats.report;

import app.stats.model.EventRecord;
import app.stats.model.LogRecord;
import app.stats.model.SessionRecord;
import app.stats.model.TrafficRecord;
import app.stats.upload.HttpUploader;
import app.stats.db.StatsDatabase;
import app.stats.util.DateFormatter;
import app.stats.util.DeviceInfo;
import app.stats.util.PayloadBuilder;
import app.stats.util.ResponseChecker;

import android.content.Context;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class InitTask implements Runnable {

	private final Context context;
	private final short appId;
	private final int statState;
	private final int reportInterval;

	InitTask(Context context, short appId, int state, int interval) {
		this.context = context;
		this.appId = appId;
		this.statState = state;
		this.reportInterval = interval;
	}

	@Override
	public final void run() {
		try {
			// Read before the session branch, because both the new session and the identity check
			// below use it.
			StatsReporter.subscriberId = DeviceInfo.getSubscriberId(this.context);
			StatsReporter.session = StatsDatabase.getInstance(context).getSession();

			// No stored session means first run: a fresh record is built from the device and
			// package details and persisted.
			if (StatsReporter.session == null) {
				StatsReporter.session = new SessionRecord();
				StatsReporter.session.appId = appId;
				StatsReporter.session.channelId = DeviceInfo.getChannelId(context);
				StatsReporter.session.deviceId = StatsReporter.devId;
				StatsReporter.session.deviceModel = DeviceInfo.getDeviceModel();
				StatsReporter.session.osVersion = "android" + android.os.Build.VERSION.RELEASE;
				StatsReporter.session.subscriberId = StatsReporter.subscriberId;
				StatsReporter.session.packageVersion = DeviceInfo.getPackageVersion(context);

				// Default monthly upload budget of 2 MiB (2097152 bytes), checked by
				// HttpUploader.upload against gzipped payload sizes.
				StatsReporter.session.flowLimit = 2 * 1024 * 1024;

				// An interval and start time are set only for state 1; for any other state the
				// interval keeps its default and no start time is recorded.
				if (this.statState == 1) {
					if (this.reportInterval > 0) {
						StatsReporter.session.reportInterval = this.reportInterval;
					} else {
						StatsReporter.session.reportInterval = StatsReporter.defaultReportInterval;
					}
					StatsReporter.session.sessionStartTime = System.currentTimeMillis();
				}
				StatsDatabase.getInstance(context).insertSession(StatsReporter.session);
			} else {
				// A stored session counts as this device's only when both the device id and the
				// subscriber id match. Only then can a positive stored interval switch the state
				// to 1.
				if (StatsReporter.devId.equals(StatsReporter.session.deviceId)
						&& StatsReporter.subscriberId.equals(StatsReporter.session.subscriberId)) {
					if (StatsReporter.session.reportInterval > 0) {
						StatsReporter.state = 1;
					}
				} else {
					// stored session belongs to another device or subscriber
					try {
						StatsReporter.session.deviceId = StatsReporter.devId;
						StatsReporter.session.subscriberId = StatsReporter.subscriberId;
						StatsDatabase.getInstance(StatsReporter.context).updateSession(StatsReporter.session);
					} catch (Exception e) {
					}
					// Stored traffic samples are discarded when the identity changed, so
					// getLastTraffic below finds nothing to bridge.
					StatsDatabase.getInstance(context).clearTraffic();
				}
			}
			// The last stored sample carries the totals at the end of the previous session. It is
			// reused as the template for a sample that covers the gap until this start.
			TrafficRecord traffic = StatsDatabase.getInstance(StatsReporter.context).getLastTraffic();

			if (traffic != null) {
				traffic.previousSessionId = traffic.sessionId;
				traffic.sessionId = StatsReporter.sessionId;
				traffic.networkType = DeviceInfo.getNetworkType(StatsReporter.context);
				traffic.networkName = "";
				if ("wifi".equals(traffic.networkType))
					traffic.networkName = DeviceInfo.getWifiSsid(StatsReporter.context);
				else if ("2G/3G".equals(traffic.networkType))
					traffic.networkName = DeviceInfo.getMobileOperator(StatsReporter.context);
				// The gap is the current baseline minus the stored totals. For example, a baseline
				// of 1500 against a stored 1000 gives a delta of 500.
				traffic.rxDelta = StatsReporter.startRxBytes - traffic.rxTotal;
				traffic.txDelta = StatsReporter.startTxBytes - traffic.txTotal;
				traffic.rxTotal = StatsReporter.startRxBytes;
				traffic.txTotal = StatsReporter.startTxBytes;
				// A negative gap is stored as 0; for example, a baseline of 100 against a stored
				// 500 gives -400, which becomes 0.
				traffic.rxDelta = traffic.rxDelta > 0 ? traffic.rxDelta : 0;
				traffic.txDelta = traffic.txDelta > 0 ? traffic.txDelta : 0;
				// Type 2 marks this as a session-start sample, unlike the samples from
				// TrafficUpdateTask, which leave reportType at 0.
				traffic.reportType = 2;
				StatsDatabase.getInstance(StatsReporter.context).insertTraffic(traffic);
			}
			if (DeviceInfo.isNetworkAvailable(StatsReporter.context)) {
				StatsDatabase helper = StatsDatabase.getInstance(StatsReporter.context);
				List<EventRecord> eventRecords = helper.getEventRecords();
				List<LogRecord> logRecords = helper.getLogRecords();
				List<TrafficRecord> trafficRecords = helper.getTrafficRecords();
				// Nothing is sent when all three stored lists are null or empty.
				if (!(eventRecords != null && eventRecords.size() > 0)
						&& !(logRecords != null && logRecords.size() > 0)
						&& !(trafficRecords != null && trafficRecords.size() > 0))
					return;

				// Inserted at index 0 so the empty "extras" entry is always the first log in the
				// batch.
				LogRecord extraLog = new LogRecord();
				extraLog.type = "extras";
				extraLog.time = DateFormatter.format(new Date());
				extraLog.title = "";
				extraLog.content = "";
				logRecords.add(0, extraLog);

				String response = HttpUploader.upload(StatsReporter.context, StatsReporter.reportUrl,
						PayloadBuilder.build(trafficRecords, null, eventRecords, logRecords));
				// Stored rows are cleared only after a success; after a failed or over-budget
				// upload they stay for the next InitTask.
				if (ResponseChecker.isSuccess(response)) {
					helper.clearUploaded();
					long newInterval = 0;
					int sizeLimit = 0;
					try {
						JSONObject result = new JSONObject(response);
						newInterval = result.optLong("reportPolicy");
						sizeLimit = result.optInt("flowLimit");
					} catch (JSONException e) {
					}
					// The server's flowLimit is given in MiB, so a value of 5 becomes 5242880
					// bytes. A missing or non-positive value keeps the current limit.
					if (sizeLimit > 0) {
						StatsReporter.session.flowLimit = sizeLimit * 1024 * 1024;
					}
					// A missing reportPolicy reads as 0. In state 1 this falls back to
					// defaultReportInterval; in any other state 0 is stored.
					if (newInterval == 0 && StatsReporter.state == 1) {
						newInterval = StatsReporter.defaultReportInterval;
					}
					StatsReporter.session.reportInterval = newInterval;
					StatsReporter.session.sessionStartTime = System.currentTimeMillis();
					StatsDatabase.getInstance(StatsReporter.context).updateSession(StatsReporter.session);
				}
				// Clears only these in-memory lists; the stored rows were already cleared above if
				// the upload succeeded.
				eventRecords.clear();
				logRecords.clear();
				trafficRecords.clear();
			}
		} catch (Exception ignored) {
		}
	}
}
