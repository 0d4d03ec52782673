/*
 * Stores one log record in the database on the pool without uploading it; InitTask sends it with
 * the next batch.
 */
package app.stats.report;

import app.stats.model.LogRecord;
import app.stats.db.StatsDatabase;

final class RecordSaveTask implements Runnable {

	private final LogRecord log;

	RecordSaveTask(LogRecord log) {
		this.log = log;
	}

	@Override
	public final void run() {
		try {
			StatsDatabase.getInstance(StatsReporter.context).insertLog(log);
		} catch (Exception ignored) {
		}
	}
}
