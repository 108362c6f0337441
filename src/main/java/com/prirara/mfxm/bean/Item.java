/*
 * Holds one item record in sixteen fields (fourteen Strings, a float and a boolean), with four
 * constructors that each fill a different subset, plus getters, setters and a toString. The
 * constructor chosen decides which fields start set. Only the first sets isOrder, only the second
 * and fourth set itemTypeName, and only the fourth sets typeId; the third also leaves location and
 * starLevel unset. Fields a constructor skips keep Java defaults: null for Strings, 0.0 for
 * starLevel and false for isOrder.
 */
package com.prirara.mfxm.bean;

import java.io.Serializable;

public class Item implements Serializable{
	
	private String itemId;
	private String itemName;
	private String price;
	private String imageFile;
	private String details;
	private String sellNum;
	private String distance;
	private String ownerId;
	private String ownerLevelId;
	private String flag;
	private String itemType;
	private String location;
	/**
	 * starLevel is the only numeric field. It defaults to 0.0 when the constructor used does not
	 * take it, and a reader cannot tell that apart from an explicitly set 0.0.
	 */
	private float starLevel;
	/**
	 * With the getter named isOrder and the setter named setOrder, JavaBeans introspection exposes
	 * this as a boolean property called order.
	 */
	private boolean isOrder;
	private String itemTypeName;
	private String typeId;
	
	public Item() {
		super();
	}

	/**
	 * The only constructor that sets isOrder; itemTypeName and typeId stay null.
	 */
	public Item(String itemId, String itemName, String price,
			String imageFile, String details, String sellNum, String distance,
			String ownerId, String ownerLevelId, String flag, String itemType,
			String location, float starLevel,boolean isOrder) {
		super();
		this.itemId = itemId;
		this.itemName = itemName;
		this.price = price;
		this.imageFile = imageFile;
		this.details = details;
		this.sellNum = sellNum;
		this.distance = distance;
		this.ownerId = ownerId;
		this.ownerLevelId = ownerLevelId;
		this.flag = flag;
		this.itemType = itemType;
		this.location = location;
		this.starLevel = starLevel;
		this.isOrder = isOrder;
	}

	/**
	 * Sets itemTypeName, placed between itemType and location, but not typeId or isOrder. A call
	 * with thirteen Strings and a float resolves here, while putting typeId in as the second
	 * argument (fourteen Strings and a float) resolves to the fourth constructor instead.
	 */
	public Item(String itemId, String itemName, String price,
			String imageFile, String details, String sellNum, String distance,
			String ownerId, String ownerLevelId, String flag, String itemType,String itemTypeName,
			String location, float starLevel) {
		super();
		this.itemId = itemId;
		this.itemName = itemName;
		this.price = price;
		this.imageFile = imageFile;
		this.details = details;
		this.sellNum = sellNum;
		this.distance = distance;
		this.ownerId = ownerId;
		this.ownerLevelId = ownerLevelId;
		this.flag = flag;
		this.itemType = itemType;
		this.itemTypeName=itemTypeName;
		this.location = location;
		this.starLevel = starLevel;
	}

	/**
	 * Takes only the eleven core Strings. location, itemTypeName and typeId stay null, starLevel
	 * stays 0.0 and isOrder stays false.
	 */
	public Item(String itemId, String itemName, String price, String imageFile,
			String details, String sellNum, String distance, String ownerId,
			String ownerLevelId, String flag, String itemType) {
		super();
		this.itemId = itemId;
		this.itemName = itemName;
		this.price = price;
		this.imageFile = imageFile;
		this.details = details;
		this.sellNum = sellNum;
		this.distance = distance;
		this.ownerId = ownerId;
		this.ownerLevelId = ownerLevelId;
		this.flag = flag;
		this.itemType = itemType;
	}

	/**
	 * Matches the second constructor with typeId inserted right after itemId. Because its
	 * neighbouring parameters are all Strings, putting typeId anywhere but second shifts values
	 * into the wrong fields without a compile error.
	 */
	public Item(String itemId, String typeId, String itemName, String price,
			String imageFile, String details, String sellNum, String distance,
			String ownerId, String ownerLevelId, String flag, String itemType,
			String itemTypeName, String location, float starLevel) {
		super();
		this.itemId = itemId;
		this.typeId = typeId;
		this.itemName = itemName;
		this.price = price;
		this.imageFile = imageFile;
		this.details = details;
		this.sellNum = sellNum;
		this.distance = distance;
		this.ownerId = ownerId;
		this.ownerLevelId = ownerLevelId;
		this.flag = flag;
		this.itemType = itemType;
		this.itemTypeName = itemTypeName;
		this.location = location;
		this.starLevel = starLevel;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * price, sellNum and distance are text, so sums or numeric sorts need parsing first. Each
	 * returns null if no constructor or setter ever set it.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getSellNum() {
		return sellNum;
	}

	public void setSellNum(String sellNum) {
		this.sellNum = sellNum;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerLevelId() {
		return ownerLevelId;
	}

	public void setOwnerLevelId(String ownerLevelId) {
		this.ownerLevelId = ownerLevelId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public float getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}
	
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getItemTypeName() {
		return itemTypeName;
	}

	public void setItemTypeName(String itemTypeName) {
		this.itemTypeName = itemTypeName;
	}

	public boolean isOrder() {
		return isOrder;
	}

	public void setOrder(boolean isOrder) {
		this.isOrder = isOrder;
	}

	/**
	 * Prints only thirteen fields and leaves out isOrder, itemTypeName and typeId, so two items
	 * that differ only in those print identically.
	 */
	@Override
	public String toString() {
		return "Item [itemId=" + itemId + ", itemName=" + itemName + ", price="
				+ price + ", imageFile=" + imageFile + ", details=" + details
				+ ", sellNum=" + sellNum + ", distance=" + distance
				+ ", ownerId=" + ownerId + ", ownerLevelId=" + ownerLevelId
				+ ", flag=" + flag + ", itemType=" + itemType + ", location="
				+ location + ", starLevel=" + starLevel + "]";
	}

	
	
}
