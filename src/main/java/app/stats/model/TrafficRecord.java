/*
 * One network traffic sample for a session, holding byte deltas, running totals and the network it
 * was measured on.
 */
package app.stats.model;

public class TrafficRecord {
	public String previousSessionId;
	public String sessionId;
	public String networkType;
	public String networkName;
	public int reportType;
	public long rxDelta;
	public long txDelta;
	public long rxTotal;
	public long txTotal;
}
