/*
 * Persists login, referral-code, location and app-state flags in Android SharedPreferences through
 * static helpers, and every write is committed synchronously. User fields, the referral code and
 * the location all share the "user" file, so clearUser wipes all three together. The push flag and
 * the first-use flag live in separate files and survive it. Readers rebuild values from stored
 * strings and treat a missing key as "nothing saved". Each call reopens the file from the given
 * Context, so no setup call is needed.
 */
package com.prirara.mfxm.model.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;

public class AppShared {
	private static SharedPreferences shared;
	static private User user=null;
	private final static String SHARED_NAME_USER = "user";
	private final static String SHARED_NAME_PUSH_INFO = "push";
	private final static String SHARED_NAME_USE_INFO = "use";
	private final static String SHARED_NAME_LOCATION= "location";
	public static User getUserInfo(Context context){
		User user=null;
		// Mode 0 is MODE_PRIVATE. Several getters overwrite the static shared field, so it only
		// reflects whichever file was opened last.
		shared = context.getSharedPreferences(SHARED_NAME_USER, 0);
		String name=shared.getString("phone", "");
		// A missing or empty phone means no login is stored, and null is returned. The other
		// fields default to empty strings when absent.
		if(!name.equals("")){
			user = new User();
			user.setMobilephone(shared.getString("phone",""));
			user.setUserPass(shared.getString("pass",""));
			user.setUserId(shared.getString("userId",""));
			user.setUsername(shared.getString("userName",""));
			user.setUserType(shared.getString("userType",""));
		}
		return user;
	}
	public static String getRecCode(Context context){
		String result=null;
		shared = context.getSharedPreferences(SHARED_NAME_USER, 0);
		 // Returns an empty string when no code was saved, including after clearUser.
		 result=shared.getString("recCode","");
		return result;
	}
	
	/**
	 * 获取当前位置信息
	 * @param context
	 * @return
	 */
	public static LocationInfo getLocationInfo(Context context){
		shared = context.getSharedPreferences(SHARED_NAME_USER, 0);
		String province=shared.getString("province","");
		String district=shared.getString("district","");
		String longitude=shared.getString("longitude","");
		String latitude=shared.getString("latitude","");
		// Only the longitude key decides presence. Once saveLocationInfo has run, a LocationInfo
		// is built even if the other fields are blank; otherwise null is returned.
		LocationInfo info=shared.contains("longitude")?new LocationInfo(province, district, longitude, latitude):null;
		return info;
	}
	public static void saveUser(User user,Context context){
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME_USER, 0);
		SharedPreferences.Editor edit= shared.edit();
		edit.putString("phone", user.getMobilephone());
		// The stored password is removed rather than overwritten, so a following getUserInfo
		// returns an empty pass.
		edit.remove("pass");
		edit.putString("userId", user.getUserId());
		edit.putString("userName",user.getUsername());
		edit.putString("userType", user.getUserType());
		edit.commit();
	}
	
	public static void saveLocationInfo(LocationInfo info,Context context){
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME_USER, 0);
		SharedPreferences.Editor edit= shared.edit(); 
		edit.putString("province", info.getProvince());
		edit.putString("district", info.getDistrict());
		edit.putString("longitude", info.getLongitude());
		edit.putString("latitude", info.getLatitude());
		edit.commit();
	}
	
	public static void saveRecCode(String recode,Context context){
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME_USER, 0);
		SharedPreferences.Editor edit= shared.edit();
		edit.putString("recCode", recode);
		edit.commit();
	}
	public static void clearUser(Context context){

		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME_USER, 0);

		SharedPreferences.Editor edit= shared.edit();

		// Removes every key in the user file, including recCode and the saved location, not just
		// the login fields.
		edit.clear();

		edit.commit();



	}
	/**
	 * 设置推送信息接受状态
	 * @param context
	 * @param pushinfo
	 */
	public static void setPushInfomation(Context context,boolean pushinfo){ 
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME_PUSH_INFO, 0);
		SharedPreferences.Editor edit= shared.edit();
		edit.putBoolean("pushinformation",pushinfo);
		edit.commit();
	}
	
	/**
	 * 获取推送信息接受状态
	 * @param context
	 * @return
	 */
	public static boolean isPushInfomation(Context context){
		SharedPreferences shared=context.getSharedPreferences(SHARED_NAME_PUSH_INFO, 0);
		// Defaults to false, so push stays off until setPushInfomation(context, true) has been
		// committed.
		return shared.getBoolean("pushinformation", false);
	}
	
	/**
	 * 设置是否第一次使用app
	 * @param context
	 * @param isFirstTimeUseApp
	 */
	public static void setFirstTimeUseAPP(Context context,boolean isFirstTimeUseApp){  
		SharedPreferences shared = context.getSharedPreferences(SHARED_NAME_USE_INFO, 0);
		SharedPreferences.Editor edit= shared.edit();
		edit.putBoolean("isFirstTimeUseAPP",isFirstTimeUseApp);
		edit.commit();
	}
	
	/**
	 * 获取是否是第一次使用app
	 * @param context
	 * @return
	 */
	public static boolean isFirstTimeUseAPP(Context context){  
		shared = context.getSharedPreferences(SHARED_NAME_USE_INFO, 0);
		// Defaults to true, so a fresh install reports first use until setFirstTimeUseAPP(context,
		// false) is committed.
		boolean isFirstTimeUse=shared.getBoolean("isFirstTimeUseAPP", true);
		return isFirstTimeUse;
	}
}
