package cn.egame.terminal.download.model;

/**
 * Builds a segment record.
 */
public class SegmentFactory {

	public static Segment create(long taskId, long done, long start, long end) {
		Segment segment = new Segment();
		segment.taskId = taskId;
		segment.done = done;
		segment.start = start;
		segment.end = end;
		return segment;
	}

}
