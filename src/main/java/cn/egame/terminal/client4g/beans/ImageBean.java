package cn.egame.terminal.client4g.beans;

/**
 * An image of a list entry (a card's cover).
 */
public class ImageBean {
	/**
	 * Public field, read and written directly; nothing here checks it.
	 */
	public String url;
}
