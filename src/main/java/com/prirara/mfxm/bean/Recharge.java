/*
 * Holds a top-up order's code, body, fee and notify URL; only the order code has a getter.
 */
package com.prirara.mfxm.bean;

import java.io.Serializable;

/** A top-up order as the server prices it. */
public class Recharge implements Serializable {
	private String out_order_code;
	private String body;
	private String fee;
	private String notify_url;

	public Recharge() {
	}

	public Recharge(String out_order_code, String body, String fee, String notify_url) {
		this.out_order_code = out_order_code;
		this.body = body;
		this.fee = fee;
		this.notify_url = notify_url;
	}

	public String getOut_order_code() {
		return out_order_code;
	}
}
