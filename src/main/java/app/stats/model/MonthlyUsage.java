/*
 * Plain holder for the bytes uploaded so far in one calendar month.
 */
package app.stats.model;

public class MonthlyUsage {
	public int month;
	public long bytesUsed;
}
