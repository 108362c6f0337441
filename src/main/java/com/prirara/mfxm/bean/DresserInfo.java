/*
 * Declares eight private String fields and nothing else: no constructor, accessor or other method.
 */
package com.prirara.mfxm.bean;

public class DresserInfo {

	private String userId;
	private String type;
	private String userLogin;
	private String fullName;
	private String sexStr;
	private String mobilephone;
	private String orderType;
	private String orderColumns;

}
