/*
 * Pairs a fixed group name with the item chosen for it. The item id, name and price change through
 * setters when a choice is made.
 */
package com.prirara.mfxm.bean;

/** A service type group with the chosen item of it. */
public class Group {
	private String name;
	private String itemName;
	/**
	 * ItemAdapter shows an empty price when this is 0, so 0 doubles as "no item chosen".
	 */
	private double price;
	private String itemId;

	public Group(String name, String itemName, double price, String itemId) {
		this.name = name;
		this.itemName = itemName;
		this.price = price;
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public String getItemName() {
		return itemName;
	}

	public double getPrice() {
		return price;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
