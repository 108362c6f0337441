/*
 * Keeps the signed-in user, the last location and a rec code in memory for the whole app, each
 * backed by AppShared so it survives restarts. Reads fall back to AppShared when a field is null,
 * and saves write to both. getUser also sends a userMessage request through ConnectionManager, and
 * userMessagehandler's reply replaces or drops the cached user. The two static maps turn an order
 * state code string into a label and an action label.
 */
package com.prirara.mfxm.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prirara.mfxm.MFApplication;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.model.cache.AppShared;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
	private static AccountManager mManager;
	private static Object synObject = new Object();
	private Context mContext = null;
	private User mUser = null;
	private LocationInfo locationInfo = null;
	private String myrecCode=null;
	/**
	 * Looking up an unknown code gives null; "30", for example, is never put. States 50 to 80 have
	 * an empty action string rather than no entry.
	 */
	public static final Map<String, String> ORDER_STATE_NAMES=new HashMap<String,String>();
	public static final Map<String, String>ORDER_STATE_ACTIONS=new HashMap<String,String>();
	static{
		ORDER_STATE_NAMES.put("10", "待支付");
		ORDER_STATE_NAMES.put("20", "待使用");
		ORDER_STATE_NAMES.put("40", "待评价");
		ORDER_STATE_NAMES.put("50", "评价完毕");
		ORDER_STATE_NAMES.put("60", "订单取消");
		ORDER_STATE_NAMES.put("70", "待退款");
		ORDER_STATE_NAMES.put("80", "退款完毕");
		
		
		ORDER_STATE_ACTIONS.put("10", "支付");
		ORDER_STATE_ACTIONS.put("20", "使用");
		ORDER_STATE_ACTIONS.put("40", "评价");
		ORDER_STATE_ACTIONS.put("50", "");
		ORDER_STATE_ACTIONS.put("60", "");
		ORDER_STATE_ACTIONS.put("70", "");
		ORDER_STATE_ACTIONS.put("80", "");
		
	}
	
	private AccountManager(Context context) {
		mContext = context;
		mUser = AppShared.getUserInfo(mContext);// 应用内登陆状态
	}

	/**
	 * Double-checked lock on synObject, so only one instance is built. It always uses
	 * MFApplication.AppContext, so that must be set before the first call.
	 */
	public static AccountManager getManager() {
		if (mManager == null) {
			synchronized (synObject) {
				if (mManager == null) {
					mManager = new AccountManager(MFApplication.AppContext);
				}
			}
		}
		return mManager;
	}
	
	/**
	 * Returns the stored user at once. When the user had to be loaded from AppShared, it also
	 * starts a server refresh that later overwrites mUser, or nulls it if the request fails.
	 */
	public User getUser() {
		if (mUser == null) {
			mUser = AppShared.getUserInfo(mContext);
			if(mUser==null){
				return null;
			}
			getUserInfo(mUser);
		}
		return mUser;
	}

	public void saveUser(User user) {
		mUser=user;
		AppShared.saveUser(user, mContext);
	}

	public void clearUser() {
		AppShared.clearUser(mContext);
		mUser = null;
	}
	
	/**
	 * Checks only the in-memory field; unlike getUser, it never reloads from AppShared.
	 */
	public boolean isLogin(){
		return mUser != null ;
	}
	
	public LocationInfo getLocation() {
		if (locationInfo == null) {
			locationInfo = AppShared.getLocationInfo(mContext);
		}
		return locationInfo;
	}

	public void savelocation(LocationInfo location) {
		this.locationInfo=location;
		AppShared.saveLocationInfo(locationInfo, mContext);
	}
	public String getRecCode(){
		if (mUser == null) {
			mUser =  AppShared.getUserInfo(mContext);
		}
		return myrecCode != null ? myrecCode : AppShared.getRecCode(mContext);
	}
	public void saveRecCode(String recCode){
		myrecCode=recCode;
		AppShared.saveRecCode(recCode, mContext);
	}
	
	/**
	 * Sends json={"token":"1","userId":id,"value":{"userId":id}}; on a JSONException nothing is
	 * sent and mUser is left as loaded.
	 */
	private void getUserInfo(User user){
	JSONObject object =new JSONObject();
	JSONObject value =new JSONObject();
	String param;
		try {
			value.put("userId",user.getUserId());
			object.put("token","1");
			object.put("userId",user.getUserId());
			object.put("value",value);
			param = "json="+object.toString();
			ConnectionManager.getManager().userMessage(param, userMessagehandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
     }
public Handler userMessagehandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		String code = null;
		String message = null;
		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			code = (String) map.get("code");
			message = (String) map.get("message");
			User user = (User) map.get("user");
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			if (code.equals("200")) {
				mUser=user;
			}
		} else {
				mUser=null;
		}
	}
};

}
