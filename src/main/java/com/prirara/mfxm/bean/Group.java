package com.prirara.mfxm.bean;

/** A service type group with the chosen item of it. */
public class Group {
	private String name;
	private String item;
	private double remark;
	private String itemId;

	public Group(String name, String item, double remark, String itemId) {
		this.name = name;
		this.item = item;
		this.remark = remark;
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public String getItem() {
		return item;
	}

	public double getRemark() {
		return remark;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setRemark(double remark) {
		this.remark = remark;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
