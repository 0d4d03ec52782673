/*
 * Plain holder for one log entry: its type, title, content and time.
 */
package app.stats.model;

public class LogRecord {
	public String type;
	public String title;
	public String content;
	public String time;
}
