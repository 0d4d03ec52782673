/*
 * Holds a display label with the x and y position where it is shown; the constructor only stores
 * the three values.
 */
package cn.egame.terminal.client4g.beans;

public class MessageBean {
	// x坐标
	public float posX;
	// y坐标
	public float posY;
	// 显示标签
	public String label;

	public MessageBean(float posX, float posY, String label) {
		this.posX = posX;
		this.posY = posY;
		this.label = label;
	}

}
