/*
 * Holds account balance fields as strings. totalBalance is the only one with a getter.
 */
package com.prirara.mfxm.bean;

/** The account balance. */
public class Balance {
	private String orderType;
	private String orderColumns;
	private String type;
	private String id;
	private String flag;
	private String createTime;
	private String createTimeStr;
	private String updateTime;
	private String updateTimeStr;
	private String description;
	private String ownerId;
	private String ownerLevelId;
	private String totalBalance;
	private String totalInput;
	private String totalOutput;
	private String otherFlags;

	/**
	 * Leaves every field null, so getTotalBalance returns null until the full constructor is used.
	 */
	public Balance() {
	}

	public Balance(String orderType, String orderColumns, String type, String id, String flag,
			String createTime, String createTimeStr, String updateTime, String updateTimeStr,
			String description, String ownerId, String ownerLevelId, String totalBalance,
			String totalInput, String totalOutput, String otherFlags) {
		this.orderType = orderType;
		this.orderColumns = orderColumns;
		this.type = type;
		this.id = id;
		this.flag = flag;
		this.createTime = createTime;
		this.createTimeStr = createTimeStr;
		this.updateTime = updateTime;
		this.updateTimeStr = updateTimeStr;
		this.description = description;
		this.ownerId = ownerId;
		this.ownerLevelId = ownerLevelId;
		this.totalBalance = totalBalance;
		this.totalInput = totalInput;
		this.totalOutput = totalOutput;
		this.otherFlags = otherFlags;
	}

	public String getTotalBalance() {
		return totalBalance;
	}
}
