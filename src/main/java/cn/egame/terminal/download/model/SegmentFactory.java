package cn.egame.terminal.download.model;

/**
 * Builds a segment record. A segment reuses DownProgress: elapsed holds the task id, sizeTotal the
 * start offset, timestamp the end offset, sizeDone the bytes done and speed the segment id.
 */
public class SegmentFactory {

	public static DownProgress create(long taskId, long done, long start, long end) {
		DownProgress segment = new DownProgress();
		segment.elapsed = taskId;
		segment.sizeDone = done;
		segment.sizeTotal = start;
		segment.timestamp = end;
		return segment;
	}

}
