/*
 * Marker subtype of AsyncCallback, adding no methods; both response handlers implement it.
 */
package cn.egame.terminal.callback;

public interface ResultListener extends AsyncCallback {
}
