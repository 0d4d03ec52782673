/*
 * Callback the download handler fires after it updates a single game's state.
 */
package cn.egame.terminal.client4g.callback;

public interface RefreshListener {
	void onRefresh();
}
