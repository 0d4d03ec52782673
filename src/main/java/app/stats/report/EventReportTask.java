/*
 * Uploads the event list on the shared pool when the reporter state is 2, a session exists and a
 * network is up. Otherwise, or when the response is not a success, it stores the pending event in
 * the database. A stored event is sent with the next batch that InitTask uploads.
 */
package app.stats.report;

import app.stats.model.EventRecord;
import app.stats.upload.HttpUploader;
import app.stats.db.StatsDatabase;
import app.stats.util.DeviceInfo;
import app.stats.util.PayloadBuilder;
import app.stats.util.ResponseChecker;

import java.util.List;

final class EventReportTask implements Runnable {

	private final List<EventRecord> events;
	/**
	 * The single record saved on failure; StatsReporter.reportEvent passes the same object that is
	 * the only entry in events.
	 */
	private final EventRecord eventPending;

	EventReportTask(List<EventRecord> events, EventRecord eventPending) {
		this.events = events;
		this.eventPending = eventPending;
	}

	@Override
	public final void run() {
		try {
			boolean succ = false;
			if (StatsReporter.state == 2 && StatsReporter.session != null && DeviceInfo.isNetworkAvailable(StatsReporter.context)) {
				String response = HttpUploader.upload(StatsReporter.context,
						StatsReporter.reportUrl, PayloadBuilder.build(null, null, events, null));

				if (ResponseChecker.isSuccess(response)) {
					succ = true;
				}
			}
			// Only eventPending is stored, so if events held extra entries they would be lost on
			// failure.
			if (!succ)
				StatsDatabase.getInstance(StatsReporter.context).insertEvent(eventPending);

		} catch (Exception ignored) {
		}
	}

}
