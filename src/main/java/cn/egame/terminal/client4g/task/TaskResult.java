/*
 * Holds the items, status code and extra values that GameDataTask passes to its callback; items
 * starts empty.
 */
package cn.egame.terminal.client4g.task;

import java.util.ArrayList;

public class TaskResult {

    public ArrayList items;
    public int code;
    public Object[] values;
    final GameDataTask task;
    
    public TaskResult(GameDataTask task) {
        this.task = task;
        this.items = new ArrayList();
    }
}
