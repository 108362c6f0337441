/*
 * Holds the payment request fields returned by the server, each read back unchanged through its
 * getter.
 */
package com.prirara.mfxm.bean;

/** The payment request fields the server returns. */
public class WeiChatPay {
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String packageValue;
	private String sign;

	/**
	 * Leaves all seven fields null.
	 */
	public WeiChatPay() {
	}

	public WeiChatPay(String appId, String partnerId, String prepayId, String nonceStr,
			String timeStamp, String packageValue, String sign) {
		this.appId = appId;
		this.partnerId = partnerId;
		this.prepayId = prepayId;
		this.nonceStr = nonceStr;
		this.timeStamp = timeStamp;
		this.packageValue = packageValue;
		this.sign = sign;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
