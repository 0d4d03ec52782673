/*
 * Turns a session and the traffic, event and log rows into one JSON text for upload. The session
 * header falls back to StatsReporter.session when none is passed and is left out if both are null.
 * Each null list becomes an empty array, so the traffic, events and logs keys are present in any
 * non-empty result, with rows in the order of the given lists. A JSONException anywhere makes the
 * whole result an empty string.
 */
package app.stats.util;

import app.stats.model.EventRecord;
import app.stats.model.LogRecord;
import app.stats.model.SessionRecord;
import app.stats.model.TrafficRecord;
import app.stats.report.StatsReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The upload text: a JSON object with the session header and the traffic, event and log rows. */
public class PayloadBuilder {

	public static String build(List<TrafficRecord> traffic, SessionRecord session, List<EventRecord> events,
			List<LogRecord> logs) {
		try {
			JSONObject json = new JSONObject();
			if (session == null)
				session = StatsReporter.session;
			if (session != null) {
				// Only these header fields go out; flowLimit, reportInterval and sessionStartTime
				// stay local.
				json.put("session", new JSONObject().put("appId", session.appId).put("channelId", session.channelId)
						.put("deviceId", session.deviceId).put("deviceModel", session.deviceModel)
						.put("osVersion", session.osVersion).put("subscriberId", session.subscriberId)
						.put("packageVersion", session.packageVersion));
			}
			JSONArray array = new JSONArray();
			if (traffic != null) {
				for (TrafficRecord t : traffic) {
					array.put(new JSONObject().put("previousSessionId", t.previousSessionId).put("sessionId", t.sessionId)
							.put("networkType", t.networkType).put("networkName", t.networkName)
							.put("reportType", t.reportType).put("rxDelta", t.rxDelta).put("txDelta", t.txDelta)
							.put("rxTotal", t.rxTotal).put("txTotal", t.txTotal));
				}
			}
			json.put("traffic", array);
			array = new JSONArray();
			if (events != null) {
				for (EventRecord e : events) {
					array.put(new JSONObject().put("name", e.name).put("value", e.value).put("time", e.time));
				}
			}
			json.put("events", array);
			array = new JSONArray();
			if (logs != null) {
				for (LogRecord l : logs) {
					array.put(new JSONObject().put("type", l.type).put("title", l.title).put("content", l.content)
							.put("time", l.time));
				}
			}
			json.put("logs", array);
			return json.toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
