/*
 * Contract for a runnable download job that the pool can pause, remove and look up by its id.
 */
package cn.egame.terminal.download.server.task;

public interface DownTask extends Runnable {
    public void pause();

    public void remove(boolean includeFile);

    public String getId();
}
