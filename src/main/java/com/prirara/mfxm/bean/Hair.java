/*
 * Carries a record of twenty-one private String fields, with a no-argument constructor, an
 * all-fields constructor, getter/setter pairs and a toString that prints every field. It
 * implements Serializable, and since every field is a String, standard Java serialization can
 * write the whole object. Coordinates, distance, price and years are stored as text. Any sorting
 * or arithmetic on them needs the caller to parse them first.
 */
package com.prirara.mfxm.bean;

import java.io.Serializable;

public class Hair implements Serializable{
	private String orderType;
	private String orderColumns;
	private String fullName;
	private String userId;
	private String sexStr;
	private String mobilephone;
	private String headFile;
	private String userRecommend;
	private String userYears;
	/**
	 * minPrice is text, and comparing two prices as strings goes character by character, so "9"
	 * sorts after "10"; parse the values before comparing them.
	 */
	private String minPrice;
	private String userShi;
	private String userQu;
	private String userLocation;
	private String userType;
	private String userStore;
	private String storeAdmin;
	/**
	 * longitude, latitude and distance are all text, and nothing here computes distance from the
	 * coordinates, so distance holds only what a caller set.
	 */
	private String longitude;
	private String latitude;
	private String distance;
	private String production;
	private String certification;
	
	
	/**
	 * Leaves every field null, so values arrive only through the setters.
	 */
	public Hair() {
		super();
	}
	
	/**
	 * Parameters follow the field declaration order exactly, from orderType to certification.
	 * Because all twenty-one are Strings, a misplaced argument still compiles and lands in the
	 * wrong field.
	 */
	public Hair(String orderType, String orderColumns, String fullName,
			String userId, String sexStr, String mobilephone, String headFile,
			String userRecommend, String userYears, String minPrice,
			String userShi, String userQu, String userLocation, String userType,
			String userStore, String storeAdmin, String longitude,
			String latitude, String distance, String production,
			String certification) {
		super();
		this.orderType = orderType;
		this.orderColumns = orderColumns;
		this.fullName = fullName;
		this.userId = userId;
		this.sexStr = sexStr;
		this.mobilephone = mobilephone;
		this.headFile = headFile;
		this.userRecommend = userRecommend;
		this.userYears = userYears;
		this.minPrice = minPrice;
		this.userShi = userShi;
		this.userQu = userQu;
		this.userLocation = userLocation;
		this.userType = userType;
		this.userStore = userStore;
		this.storeAdmin = storeAdmin;
		this.longitude = longitude;
		this.latitude = latitude;
		this.distance = distance;
		this.production = production;
		this.certification = certification;
	}


	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getOrderColumns() {
		return orderColumns;
	}
	public void setOrderColumns(String orderColumns) {
		this.orderColumns = orderColumns;
	}
	/**
	 * The fullName field is reached through getFullNmae and setFullNmae, so JavaBeans
	 * introspection and anything keyed on property names see it as fullNmae, not fullName.
	 * Renaming these methods changes that property name for every such reader.
	 */
	public String getFullNmae() {
		return fullName;
	}
	public void setFullNmae(String fullName) {
		this.fullName = fullName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSexStr() {
		return sexStr;
	}
	public void setSexStr(String sexStr) {
		this.sexStr = sexStr;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getHeadFile() {
		return headFile;
	}
	public void setHeadFile(String headFile) {
		this.headFile = headFile;
	}
	public String getUserRecommend() {
		return userRecommend;
	}
	public void setUserRecommend(String userRecommend) {
		this.userRecommend = userRecommend;
	}
	public String getUserYears() {
		return userYears;
	}
	public void setUserYears(String userYears) {
		this.userYears = userYears;
	}
	
	public String getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	public String getUserShi() {
		return userShi;
	}
	public void setUserShi(String userShi) {
		this.userShi = userShi;
	}
	public String getUserQu() {
		return userQu;
	}
	public void setUserQu(String userQu) {
		this.userQu = userQu;
	}
	public String getUserLocation() {
		return userLocation;
	}
	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getUserStore() {
		return userStore;
	}
	public void setUserStore(String userStore) {
		this.userStore = userStore;
	}
	public String getStoreAdmin() {
		return storeAdmin;
	}
	public void setStoreAdmin(String storeAdmin) {
		this.storeAdmin = storeAdmin;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getProduction() {
		return production;
	}
	public void setProduction(String production) {
		this.production = production;
	}
	/**
	 * Lists all twenty-one fields in declaration order and prints null for unset ones, labelling
	 * the fullName value as fullNmae to match its accessors. The output includes the mobile number
	 * and coordinates, so anything that logs it carries them too.
	 */
	@Override
	public String toString() {
		return "Hair [orderType=" + orderType + ", orderColumns="
				+ orderColumns + ", fullNmae=" + fullName + ", userId="
				+ userId + ", sexStr=" + sexStr + ", mobilephone="
				+ mobilephone + ", headFile=" + headFile + ", userRecommend="
				+ userRecommend + ", userYears=" + userYears + ", minPrice="
				+ minPrice + ", userShi=" + userShi + ", userQu=" + userQu
				+ ", userLocation=" + userLocation + ", userType=" + userType
				+ ", userStore=" + userStore + ", storeAdmin=" + storeAdmin
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", distance=" + distance + ", production=" + production
				+ ", certification=" + certification + "]";
	}
	/**
	 * The certification accessors sit after toString but behave like the others.
	 */
	public String getCertification() {
		return certification;
	}
	public void setCertification(String certification) {
		this.certification = certification;
	}
	
	
}
