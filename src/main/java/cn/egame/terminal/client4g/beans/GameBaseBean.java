/*
 * Common game fields shared by game beans. The full constructor stores each value and derives
 * sizeText from sizeBytes through FileSizeUtils. The empty constructor leaves every field at its
 * default so subclasses can fill the fields themselves.
 */
package cn.egame.terminal.client4g.beans;

import android.content.Context;

import cn.egame.terminal.common.FileSizeUtils;

/**
 * 通用游戏基类
 */
public class GameBaseBean {
	public String deployTime;
	public String gameLabel;
	public String feeName;
	public Context context;
	public int gameId;
	public String iconUrl;
	public String downloadUrl;
	public String gameName;
	public String packageName;
	public String detailUrl;
	public long sizeBytes;
	public String sizeText;

	public GameBaseBean() {
	}

	public GameBaseBean(Context context, int gameId, String iconUrl,
			String downloadUrl, String gameName, String packageName,
			String detailUrl, long sizeBytes) {
		this.context = context;
		this.gameId = gameId;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.gameName = gameName;
		this.packageName = packageName;
		this.detailUrl = detailUrl;
		this.sizeBytes = sizeBytes;
		// sizeText is computed once here, so a later change to sizeBytes does not update it.
		this.sizeText = FileSizeUtils.formatSize(context, this.sizeBytes);
	}

}
