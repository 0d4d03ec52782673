/*
 * Listener that receives a single integer status value.
 */
package cn.egame.terminal.client4g.callback;

public interface StatusListener
{
  public void onStatus(int status);
}
