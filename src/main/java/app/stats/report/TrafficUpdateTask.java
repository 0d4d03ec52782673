/*
 * Records a session-end traffic sample from the app's current byte totals minus the start
 * baselines, and stores it for the next InitTask upload. The baselines and the uid are read from
 * StatsReporter when the task runs, not when it is queued.
 */
package app.stats.report;

import app.stats.model.TrafficRecord;
import app.stats.db.StatsDatabase;
import app.stats.util.DeviceInfo;
import app.stats.util.TrafficStats;

final class TrafficUpdateTask implements Runnable {

	private final String sessionId;
	private final String sessionTime;

	TrafficUpdateTask(String sessionId, String sessionTime) {
		this.sessionId = sessionId;
		this.sessionTime = sessionTime;
	}

	@Override
	public final void run() {
		try {
			TrafficRecord traffic = new TrafficRecord();
			// The ended session's id goes in previousSessionId, and its end time becomes the
			// sessionId of this sample.
			traffic.previousSessionId = sessionId;
			traffic.sessionId = sessionTime;
			traffic.networkType = DeviceInfo.getNetworkType(StatsReporter.context);
			traffic.networkName = "";
			if ("wifi".equals(traffic.networkType))
				traffic.networkName = DeviceInfo.getWifiSsid(StatsReporter.context);
			else if ("2G/3G".equals(traffic.networkType))
				traffic.networkName = DeviceInfo.getMobileOperator(StatsReporter.context);
			// The totals are stored unchanged, so InitTask can compute the gap up to the next
			// session's baseline.
			traffic.rxTotal = TrafficStats.getRxBytes(StatsReporter.uid);
			traffic.txTotal = TrafficStats.getTxBytes(StatsReporter.uid);
			// For example, a baseline of 1000 and a current total of 1500 give a delta of 500.
			traffic.rxDelta = traffic.rxTotal - StatsReporter.startRxBytes;
			traffic.txDelta = traffic.txTotal - StatsReporter.startTxBytes;
			// Negative deltas are stored as 0.
			traffic.rxDelta = traffic.rxDelta > 0 ? traffic.rxDelta : 0;
			traffic.txDelta = traffic.txDelta > 0 ? traffic.txDelta : 0;

			StatsDatabase.getInstance(StatsReporter.context).insertTraffic(traffic);
		} catch (Exception ignored) {
		}
	}
}
