/*
 * Collects a user name and password, sends them as a login request, and on success fetches the
 * full user profile, stores it in AccountManager, then either closes or opens a home screen chosen
 * by user type. Control runs from onClick through login() to ConnectionManager.requestLogin, whose
 * reply reaches mLoginHandler; that handler sends the profile request, whose reply reaches
 * userMessagehandler. The User from the login reply is kept in the field user because the second
 * handler reads its type. exit_key, read from the launching intent, decides whether a type "1"
 * user simply returns to the caller.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.view.LoadingProgressBarDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener {

	
	private String mUserName = "";
	private String mUserPassWord = "";
	private EditText user_et;
	private EditText pass_et;
	private Button login_sure;
	private TextView regist;
	private ImageView login_exit;
	private TextView pass_forget;
	private SharedPreferences prf;
	private LoadingProgressBarDialog mLoadingProgressBarDialog;
	private int exit_key;
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Defaults to -1 when the extra is absent; only that value lets a type "1" user finish
		// back to the caller instead of opening HomePageActivity.
		exit_key = getIntent().getIntExtra("exit_key", -1);
		user_et = (EditText) findViewById(R.id.login_user_et);
		pass_et = (EditText) findViewById(R.id.login_pass_et);
		login_exit = (ImageView) findViewById(R.id.login_exit);
		pass_forget = (TextView) findViewById(R.id.pass_forget);
		// Created once and reused: login() shows it and mLoginHandler dismisses it before looking
		// at any reply, success or failure.
		mLoadingProgressBarDialog = new LoadingProgressBarDialog(this);
		mLoadingProgressBarDialog.setText("正在登录中...");
		regist = (TextView) findViewById(R.id.login_regist);
		login_sure = (Button) findViewById(R.id.login_sure);
		pass_forget.setOnClickListener(this);
		regist.setOnClickListener(this);
		login_sure.setOnClickListener(this);
		login_exit.setOnClickListener(this);
		prf = getSharedPreferences("user", MODE_PRIVATE);
		prf.getString("phone", "");
		prf.getString("pass", "");
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_exit:
			finish();
			break;
		case R.id.login_regist:
			// Registration and password recovery replace this screen, since finish() follows each
			// startActivity.
			Intent it = new Intent(this,RegistActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.pass_forget:
			Intent it1 = new Intent(this,FindMyPassActivity.class);
			startActivity(it1);
			finish();
			break;
		case R.id.login_sure://登录
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds {"token":"","userId":"","value":{"password":...,"username":...}} with empty token and
	 * id because no user is known yet, and posts it as the form string "json=...". Empty fields
	 * are sent as empty strings.
	 */
	private void login() {
		mUserName = user_et.getText().toString();
		mUserPassWord = pass_et.getText().toString();
		mLoadingProgressBarDialog.show();
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			valueObject.put("password", mUserPassWord);
			valueObject.put("username", mUserName);
			requestObject.put("token", "");
			requestObject.put("userId", "");
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json="+requestObject.toString();
		ConnectionManager.getManager().requestLogin(param, mLoginHandler);
	}
	
	private Handler mLoginHandler = new Handler(){
        @SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
        	mLoadingProgressBarDialog.dismiss();
            if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
            	Map<String,Object> map = (Map<String, Object>) msg.obj;
            	String code = (String) map.get("code");
            	String recCode = (String) map.get("recCode");
            	// Kept in a field rather than a local because userMessagehandler later copies this
            	// object's user type onto the fetched profile.
            	user = (User) map.get("user");
            	if(code.equals("200")){
            		// recCode is saved before the user check, so it is stored even when the reply
            		// carries no user object.
            		AccountManager.getManager().saveRecCode(recCode);
            		if(user!=null){
            			Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            			JSONObject requestObject = new JSONObject();
            			JSONObject valueObject = new JSONObject();
            			try {
            				valueObject.put("userId", user.getUserId());
            				// The profile request carries the id returned by login both at top
            				// level and inside value.
            				requestObject.put("token", "1");
            				requestObject.put("userId", user.getUserId());
            				requestObject.put("value", valueObject);
            				String param = "json="+requestObject.toString();
            				ConnectionManager.getManager().userMessage(param, userMessagehandler);
            			} catch (JSONException e) {
            				e.printStackTrace();
            			}
            		}else{
            			Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            		}
            	}else if(code.equals("100")){
            		Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
            	}else{
            		Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            		
            	}
            	
            }else{
            	// Any non-success message what, including network failure, shows the same
            	// wrong-credentials toast.
            	Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
            }
        };
	};
	
	/**
	 * Handles the profile reply. On code 200 it stamps the login user's type onto the profile
	 * before saving, then routes: type "1" with exit_key -1 finishes; type "1" otherwise opens
	 * HomePageActivity; any other type opens DresserHomeActivity. Example: type "2" with exit_key
	 * -1 still opens DresserHomeActivity.
	 */
	@SuppressWarnings("unchecked")
	public Handler userMessagehandler = new Handler(){
		public void handleMessage(Message msg) {
		if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			String code = (String) map.get("code");
			String message = (String) map.get("message");
			User userMessage = (User) map.get("user");
			// The server message is shown for every code; for non-200 codes it is the only
			// feedback and the screen stays open.
			Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
			if(code.equals("200")){
				Toast.makeText(LoginActivity.this, "获取成功！！", Toast.LENGTH_SHORT).show();
				userMessage.setUserType(user.getUserType());
				AccountManager.getManager().saveUser(userMessage);
				if(user.getUserType().equals("1") && exit_key==-1){
					LoginActivity.this.finish();
				}else{
					Intent it2 = new Intent( LoginActivity.this, user.getUserType().equals("1") ? HomePageActivity.class : DresserHomeActivity.class);
            		startActivity(it2);
            		finish();
				}
			}
		}else{
			Toast.makeText(LoginActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();

		  }
		};
    };
}
