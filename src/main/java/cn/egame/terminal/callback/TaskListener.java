/*
 * Marker subtype of AsyncCallback that adds no methods of its own.
 */
package cn.egame.terminal.callback;

public interface TaskListener extends AsyncCallback {
}
