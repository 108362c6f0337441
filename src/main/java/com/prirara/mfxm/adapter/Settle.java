/*
 * A settlement entry: every AccountDetail field plus a month and a year, which are stored here and
 * not passed to the parent.
 */
package com.prirara.mfxm.adapter;

import com.prirara.mfxm.bean.AccountDetail;

/** One settlement entry of a hairdresser: an account entry with its month and year. */
public class Settle extends AccountDetail {
	private String month;
	private String year;

	public Settle(String orderType, String orderColumns, String type, String month, String year,
			String id, String flag, String createTime, String createTimeStr, String updateTime,
			String updateTimeStr, String description, String ownerId, String ownerLevelId,
			String fee, String inputOutput, String otherFlags, String lastStatus,
			String serialNumber, String serialType, String businessId) {
		// The parent takes the same strings minus month and year, in its own order. Every argument
		// is a String, so a swapped position still compiles and goes unnoticed.
		super(orderType, orderColumns, type, id, flag, createTime, createTimeStr, updateTime,
				updateTimeStr, description, ownerId, ownerLevelId, fee, inputOutput, otherFlags,
				lastStatus, serialNumber, serialType, businessId);
		this.month = month;
		this.year = year;
	}
}
