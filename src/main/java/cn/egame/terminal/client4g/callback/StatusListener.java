package cn.egame.terminal.client4g.callback;

/**
 * Receives a single integer status code.
 */
public abstract interface StatusListener
{
  public abstract void onStatus(int paramInt);
}
