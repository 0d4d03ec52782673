/*
 * Plain holder for the single session row; StatsDatabase stores it and PayloadBuilder sends part
 * of it.
 */
package app.stats.model;

public class SessionRecord {
	public short appId;
	public String channelId;
	public String deviceId;
	public String deviceModel;
	public String osVersion;
	public String subscriberId;
	public String packageVersion;
	public int flowLimit;
	public long reportInterval;
	public long sessionStartTime;
}
