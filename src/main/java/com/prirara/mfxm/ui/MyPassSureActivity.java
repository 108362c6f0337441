/*
 * Last step of password recovery. It reads the phone number from the launching intent under
 * "mobilePhone" and checks that both password fields are filled and match. It then sends the new
 * password with that number through ConnectionManager.userChangePass. On code "200" it shows a
 * toast, and a Timer opens LoginActivity and finishes this screen one second later.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPassSureActivity extends Activity {
	private EditText find_new_pass_et;
	private EditText find_again_pass_et;
	private Button sure_step;
	private String mobilePhone;//手机号码
	/**
	 * Used only to delay the switch to the login screen by 1000 ms.
	 */
	private Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pass_sure);
		mobilePhone = getIntent().getStringExtra("mobilePhone");
		find_new_pass_et = (EditText) findViewById(R.id.find_new_pass_et);
		find_again_pass_et = (EditText) findViewById(R.id.find_again_pass_et);
		sure_step  = (Button) findViewById(R.id.sure_step);                 //确定并且返回登录界面
		sure_step.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 点击确定，返回登录界面,并延迟显示
				if(!TextUtils.isEmpty(find_new_pass_et.getText().toString())&&!TextUtils.isEmpty(find_again_pass_et.getText().toString())){
					// The comparison is exact, so a trailing space in one field counts as a
					// mismatch.
					if(find_new_pass_et.getText().toString().equals(find_again_pass_et.getText().toString())){
						JSONObject requestObject=new JSONObject();//主网络请求
						JSONObject valueObject=new JSONObject();//网络请求-value对应的数据
						try {
							valueObject.put("mobilephone", mobilePhone);
							valueObject.put("userPassword", find_new_pass_et.getText().toString());
							// The request carries a fixed token and an empty userId; the account
							// is given only by the phone number inside value.
							requestObject.put("token", "1");
							requestObject.put("userId", "");
							requestObject.put("value", valueObject);
							String json = "json=" + requestObject.toString();
							ConnectionManager.getManager().userChangePass(json, userChangePassHandler);
						} catch (JSONException e) {
							e.printStackTrace();
						}	
						
					}else{
						Toast.makeText(MyPassSureActivity.this, "前后密码不一致！",Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(MyPassSureActivity.this, "输入框不能为空哦~",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	public Handler userChangePassHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {

				Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
				String code = (String) dataMap.get("code");
				String message = (String) dataMap.get("message");
				String value = (String) dataMap.get("value");
				// Only code "200" is acted on. Any other code shows no toast and leaves the screen
				// as it is.
				if (code.equals("200")) {
					Toast.makeText(MyPassSureActivity.this, "找回密码成功，正在跳转登陆...", Toast.LENGTH_SHORT)
					.show();
					// The TimerTask runs on the Timer's own thread after 1000 ms, and
					// startActivity and finish are called from there.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							Intent it = new Intent(MyPassSureActivity.this,
									LoginActivity.class);
							startActivity(it);
							finish();
						}
					}, 1000);
				}
			} else {
				Toast.makeText(MyPassSureActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
