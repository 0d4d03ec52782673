package cn.egame.terminal.download.model;

/**
 * Plain progress snapshot with no checks between its fields.
 */
public class DownProgress {
	public long elapsed;

	public long speed;

	public long timestamp;

	public long sizeDone;

	public long sizeTotal;
}
