/*
 * Wraps a crash stack trace in a "crashReport" log and tries to upload it straight away. If the
 * upload is skipped or fails, the log goes into the database, where InitTask picks it up on a
 * later upload. Exceptions are swallowed so that reporting never disturbs the crash path.
 */
package app.stats.report;

import app.stats.model.LogRecord;
import app.stats.upload.HttpUploader;
import app.stats.db.StatsDatabase;
import app.stats.util.DateFormatter;
import app.stats.util.DeviceInfo;
import app.stats.util.PayloadBuilder;
import app.stats.util.ResponseChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CrashReportTask implements Runnable {

	private CrashHandler handler;
	private final String stacktrace;

	CrashReportTask(CrashHandler handler, String stacktrace) {
		this.handler = handler;
		this.stacktrace = stacktrace;
	}

	@Override
	public final void run() {
		try {
			boolean succ = false;
			List<LogRecord> logs = new ArrayList<LogRecord>();
			LogRecord log = new LogRecord();
			log.time = DateFormatter.format(new Date());
			log.type = "crashReport";
			log.title = "error log";
			log.content = stacktrace;
			logs.add(log);

			// Uploads immediately only when the reporter state is 2, a session is loaded and a
			// network is available; in any other case succ stays false.
			if (StatsReporter.state == 2 && StatsReporter.session != null && DeviceInfo.isNetworkAvailable(handler.context)) {
				String response = HttpUploader.upload(handler.context, handler.reportUrl, PayloadBuilder.build(null, null, null, logs));

				if (ResponseChecker.isSuccess(response)) {
					succ = true;
				}
			}
			// Covers both a skipped upload and a response that ResponseChecker rejects, so the
			// crash is kept for a later upload.
			if (!succ) {
				StatsDatabase.getInstance(handler.context).insertLog(log);
			}
		} catch (Exception ignored) {
		}
	}
}
