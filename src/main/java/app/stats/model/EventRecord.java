/*
 * Plain holder for one named event, its value and the time it was recorded.
 */
package app.stats.model;

public class EventRecord {
	public String name;
	public String value;
	public String time;
}
