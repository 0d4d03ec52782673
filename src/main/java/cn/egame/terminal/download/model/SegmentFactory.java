/*
 * Fills a new DownProgress with its task id, bytes done and the start and end offsets of the
 * segment. The caller sets the id afterwards, as getSegments does.
 */
package cn.egame.terminal.download.model;

/**
 * Builds a segment record.
 */
public class SegmentFactory {

	public static DownProgress create(long taskId, long done, long start, long end) {
		DownProgress segment = new DownProgress();
		segment.taskId = taskId;
		segment.done = done;
		segment.start = start;
		segment.end = end;
		return segment;
	}

}
