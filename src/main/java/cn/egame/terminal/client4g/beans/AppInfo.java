/*
 * Plain holder of display and package data for one app entry; every field starts with a non-null
 * default (empty string, 0 or false) except icon, which starts null.
 */
package cn.egame.terminal.client4g.beans;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public int position = 0;
	public String title = "";
	public String subtitle = "";
	public String badgeText = "";
	public Drawable icon = null;
	public boolean selected = false;
	public int badgeCount = 0;
	public String hint = "";
	public String detail = "";
	public String name = "";
	public String packageName = "";
	public String versionName = "";
	public int versionCode = 0;
	public String sizeText = "";
}
