/*
 * Builds the segment downloaders for one DownItem. Segments already stored for item.id are reused;
 * otherwise new ones are created and inserted through DownRecordStore. Each segment is then
 * wrapped in a SubTaskDownloader that shares the item's URL, target file and flush size.
 */
package cn.egame.terminal.download.server.task;

import android.content.Context;

import cn.egame.terminal.download.DownloadConfig;
import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.DownProgress;
import cn.egame.terminal.download.model.SegmentFactory;
import cn.egame.terminal.download.server.db.DownRecordStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class TaskFactory {

    /**
     * Create the download tasks.
     */
    public static Vector createTasks(Context context, DownItem item, File file, int flushSize){
        if (item == null){
            throw new IllegalArgumentException("Item is null.");
        }

        DownRecordStore manager = DownRecordStore.getInstance(context);
        // Stored segments are reused as they are; new ones are created only when the store returns
        // none or null.
        ArrayList segments = manager.getSegments(item.id);
        if (segments == null || segments.isEmpty()){
            if (segments == null){
                segments = new ArrayList<>();
            }

            if (item.sizeTotal > 0){
                // Segment i spans (step+1)*i to (step+1)*i+step, so neighbouring ranges do not
                // overlap. For example, sizeTotal 1000 with 4 segments gives step 250 and ranges
                // 0-250, 251-501, 502-752 and 753-1003. The last end is then set to 1000.
                long step = item.sizeTotal / DownloadConfig.segmentCount;

                for (int i = 0; i < DownloadConfig.segmentCount; i++){
                    DownProgress segment = SegmentFactory.create(item.id, 0L,
                            (1L + step) * i, (1L + step) * i + step);
                    segment.id = manager.insertSegment(segment);
                    segments.add(segment);
                }
                // 补齐尾部
                ((DownProgress) segments.get(DownloadConfig.segmentCount - 1)).end = item.sizeTotal;
            } else {
                // When the size is unknown (sizeTotal 0 or less), a single segment from 0 up to
                // Long.MAX_VALUE is used.
                DownProgress segment = SegmentFactory.create(item.id, 0L, 0L, Long.MAX_VALUE);
                segment.id = manager.insertSegment(segment);
                segments.add(segment);
            }
        }

        return buildTasks(context, segments, item, file, flushSize);
    }

    /**
     * Build the download tasks according to the segments.
     */
    private static Vector buildTasks(Context context,
                                           ArrayList segments,
                                           DownItem item,
                                           File path,
                                           int flushSize){
        Vector tasks = new Vector<>();

        SubTaskDownloader task = null;
        for (DownProgress data : (ArrayList<DownProgress>) segments){
            task = new SubTaskDownloader(context, data, item.downUrl, path, flushSize);
            tasks.add(task);
        }
        // Only the last downloader in the list is allowed a partial range; task stays null only
        // when there are no segments.
        if (task != null){
            task.setAllowPartial(true);
        }
        return tasks;
    }
}
