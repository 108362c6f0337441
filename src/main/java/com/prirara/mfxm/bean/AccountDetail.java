/*
 * Holds one account record entry as strings exactly as received. Its constructor takes all
 * nineteen fields by position, and only some of them have getters. Fee, time text and lastStatus
 * are read by the wallet list adapter.
 */
package com.prirara.mfxm.bean;

/** One entry of the account record. */
public class AccountDetail {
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
	/**
	 * Kept as text, so no parsing or rounding happens here; callers display it as received.
	 */
	private String fee;
	private String inputOutput;
	private String otherFlags;
	/**
	 * OwnerWalletAdapter reads only whether this equals "1"; any other value, null included,
	 * counts as settled there.
	 */
	private String lastStatus;
	private String serialNumber;
	private String serialType;
	private String businessId;

	public AccountDetail(String orderType, String orderColumns, String type, String id, String flag,
			String createTime, String createTimeStr, String updateTime, String updateTimeStr,
			String description, String ownerId, String ownerLevelId, String fee, String inputOutput,
			String otherFlags, String lastStatus, String serialNumber, String serialType,
			String businessId) {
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
		this.fee = fee;
		this.inputOutput = inputOutput;
		this.otherFlags = otherFlags;
		this.lastStatus = lastStatus;
		this.serialNumber = serialNumber;
		this.serialType = serialType;
		this.businessId = businessId;
	}

	public String getInputOutput() {
		return inputOutput;
	}

	public String getSerialType() {
		return serialType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getFee() {
		return fee;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getLastStatus() {
		return lastStatus;
	}
}
