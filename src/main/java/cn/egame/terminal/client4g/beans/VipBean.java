/*
 * Reads one VIP package from JSON. Every field uses optInt or optString, so a missing key becomes
 * 0 or an empty string. packageType is read from the key "type".
 */
package cn.egame.terminal.client4g.beans;

import org.json.JSONObject;

/**
 * Vip实体类
 * 
 */
public class VipBean {
	/**
	 * 套餐ID
	 */
	public int packageId;
	/**
	 * 套餐名称
	 */
	public String packageName;
	/**
	 * 套餐描述
	 */
	public String packageDesc;
	/**
	 * 套餐类型
	 */
	public int packageType;
	/**
	 * 流量数据
	 */
	public int dataUsage;
	/**
	 * 价格
	 */
	public int price;

	public VipBean(JSONObject jsonObject) {
		packageId = jsonObject.optInt("package_id");
		packageName = jsonObject.optString("package_name");
		packageDesc = jsonObject.optString("package_desc");
		packageType = jsonObject.optInt("type");
		dataUsage = jsonObject.optInt("data_usage");
		price = jsonObject.optInt("price");
	}
}
