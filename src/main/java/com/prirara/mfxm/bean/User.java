/*
 * Holds a user's profile. Several constructors each fill a different subset of fields, so any
 * field a constructor skips stays null, or 0 for sex and flag. Some getter and setter names differ
 * from the fields they use: fullName is read as the username, headFile as the head icon and
 * userPassword as the pass. Callers must know which constructor built an instance before trusting
 * a getter, since only that constructor's subset is set.
 */
package com.prirara.mfxm.bean;

import java.io.Serializable;
import java.util.List;

/** A customer or hairdresser. The logged-in user is kept by AccountManager. */
public class User implements Serializable {
	private String userId;
	private String fullName;
	private String userPassword;
	private String userType;
	private String userLogin;
	private String headFile;
	/**
	 * An int, unlike sexStr; the three-constructor chain for listings fills only sexStr, so this
	 * stays 0 there.
	 */
	private int sex;
	private String mobilephone;
	private String createTime;
	private String updateTime;
	private String lastLoginTime;
	private String lastLoginDev;
	private int flag;
	private String email;
	private String birthday;
	private String remark;
	private String tags;
	private String createTimeStr;
	private String updateTimeStr;
	private String sexStr;
	private String city;
	private String region;
	private String longitude;
	private String latitude;
	private String userRecommend;
	private String userYears;
	private String minPrice;
	private String userShi;
	private String userQu;
	private String userLocation;
	private String userStore;
	private String storeAdmin;
	private String distance;
	private String userStar;
	private String orderCount;
	private String dresserUserType;
	/**
	 * Set only by the constructor that takes lists; every other constructor leaves this and
	 * certifications null.
	 */
	private List<String> productions;
	private List<String> certifications;

	/**
	 * Creates a user with every field unset, to be filled through the setters below.
	 */
	public User() {
	}

	/**
	 * Sets only id and type; every other getter returns null.
	 */
	public User(String userId, String userType) {
		this.userId = userId;
		this.userType = userType;
	}

	/**
	 * Fills the fields shown in a hairdresser listing: name, contact, location, price, rating and
	 * counts. Password, email, times and the int fields stay unset.
	 */
	public User(String userId, String fullName, String userLogin, String headFile,
			String mobilephone, String sexStr, String longitude, String latitude,
			String userRecommend, String userYears, String minPrice, String userShi, String userQu,
			String userLocation, String userType, String userStore, String storeAdmin,
			String distance, String userStar, String orderCount) {
		this.userId = userId;
		this.fullName = fullName;
		this.userLogin = userLogin;
		this.headFile = headFile;
		this.mobilephone = mobilephone;
		this.sexStr = sexStr;
		this.longitude = longitude;
		this.latitude = latitude;
		this.userRecommend = userRecommend;
		this.userYears = userYears;
		this.minPrice = minPrice;
		this.userShi = userShi;
		this.userQu = userQu;
		this.userLocation = userLocation;
		this.userType = userType;
		this.userStore = userStore;
		this.storeAdmin = storeAdmin;
		this.distance = distance;
		this.userStar = userStar;
		this.orderCount = orderCount;
	}

	/**
	 * Adds dresserUserType and the two lists to the listing fields.
	 */
	public User(String userId, String fullName, String dresserUserType, String userLogin,
			String headFile, String mobilephone, String sexStr, String longitude, String latitude,
			String userRecommend, String userYears, String minPrice, String userShi, String userQu,
			String userLocation, String userStore, String storeAdmin, String distance,
			String userStar, String orderCount, List<String> productions,
			List<String> certifications) {
		// Passes null for userType, so getUserType returns null for users built here and
		// getDresserUserType carries the type instead.
		this(userId, fullName, userLogin, headFile, mobilephone, sexStr, longitude, latitude,
				userRecommend, userYears, minPrice, userShi, userQu, userLocation, null, userStore,
				storeAdmin, distance, userStar, orderCount);
		this.dresserUserType = dresserUserType;
		this.productions = productions;
		this.certifications = certifications;
	}

	/**
	 * Fills the account fields, password and the int sex and flag among them. Listing fields such
	 * as userYears, minPrice, distance and userStar stay null.
	 */
	public User(String userId, String fullName, String userPassword, String userType,
			String userLogin, String headFile, int sex, String mobilephone, String createTime,
			String updateTime, String lastLoginTime, String lastLoginDev, int flag, String email,
			String birthday, String remark, String tags, String createTimeStr, String updateTimeStr,
			String sexStr, String city, String region, String longitude, String latitude) {
		this.userId = userId;
		this.fullName = fullName;
		this.userPassword = userPassword;
		this.userType = userType;
		this.userLogin = userLogin;
		this.headFile = headFile;
		this.sex = sex;
		this.mobilephone = mobilephone;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.lastLoginTime = lastLoginTime;
		this.lastLoginDev = lastLoginDev;
		this.flag = flag;
		this.email = email;
		this.birthday = birthday;
		this.remark = remark;
		this.tags = tags;
		this.createTimeStr = createTimeStr;
		this.updateTimeStr = updateTimeStr;
		this.sexStr = sexStr;
		this.city = city;
		this.region = region;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public String getDresserUserType() {
		return dresserUserType;
	}

	/**
	 * Returns fullName; setUsername writes the same field.
	 */
	public String getUsername() {
		return fullName;
	}

	public String getUserHeadIcon() {
		return headFile;
	}

	/**
	 * Returns userPassword, which only the account constructor and setUserPass set.
	 */
	public String getUserPass() {
		return userPassword;
	}

	public String getUserYears() {
		return userYears;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public String getUserStar() {
		return userStar;
	}

	public String getDistance() {
		return distance;
	}

	public String getUserRecommend() {
		return userRecommend;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getStoreAdmin() {
		return storeAdmin;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getRemark() {
		return remark;
	}

	public String getUserShi() {
		return userShi;
	}

	public String getUserQu() {
		return userQu;
	}

	/**
	 * Returns longitude under the name getLogitude, so callers must use this name.
	 */
	public String getLogitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * The setters cover only id, name, pass, phone, type and creation time text; other fields are
	 * fixed once constructed.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String fullName) {
		this.fullName = fullName;
	}

	public void setUserPass(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
}
