package cn.egame.terminal.client4g.callback;

import java.util.ArrayList;

/**
 * Callback that receives a list of loaded items, a status code and optional extra values.
 */
public interface ResultCallback {
	public void onResult(ArrayList items, int code, Object... values)
			throws InterruptedException;
}
