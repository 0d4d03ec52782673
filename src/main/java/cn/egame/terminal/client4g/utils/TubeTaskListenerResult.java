/*
 * Holds one parsed response: a list of beans, a status code, extra values, and the listener that
 * produced it.
 */
package cn.egame.terminal.client4g.utils;

import java.util.ArrayList;

public class TubeTaskListenerResult {
	public ArrayList resultList;
	public int resultCode;
	public Object[] strArray;
	final TubeTaskListener taskListener;// 通过该传入上一层类的字段

	public TubeTaskListenerResult(TubeTaskListener taskListener) {
		super();
		this.taskListener = taskListener;
		resultList = new ArrayList();
	}
}
