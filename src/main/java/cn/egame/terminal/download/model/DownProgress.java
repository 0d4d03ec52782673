package cn.egame.terminal.download.model;

/**
 * One byte range of a download task, with no checks between its fields.
 */
public class DownProgress {
	public long taskId;

	public long id;

	public long end;

	public long done;

	public long start;
}
