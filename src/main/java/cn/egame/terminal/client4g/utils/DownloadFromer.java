/*
 * Source tags passed as from, and appended to download URLs as download_from.
 */
package cn.egame.terminal.client4g.utils;

public class DownloadFromer {

	public static final String INDEX_4G = "400"; // 4G首页
	public static final String SEARCH_4G = "401"; // 4G搜索结果页下载
	public static final String DETAIL_4G = "402"; // 4G详情页下载
}
