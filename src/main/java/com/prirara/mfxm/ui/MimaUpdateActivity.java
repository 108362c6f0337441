/*
 * Changes the logged-in user's password. The confirm button checks the two new-password fields on
 * the device, then sends the phone number, old password and new password to
 * ConnectionManager.userChangePass. On a "200" reply userChangePassHandler opens LoginActivity and
 * closes this screen; any other code shows a wrong-password toast.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MimaUpdateActivity extends Activity implements View.OnClickListener{
	private Button update_sure;
	private EditText new_mima_et,new_mima_again_et,old_mima_et;
	/**
	 * Replaced in onCreate by AccountManager's user, whose phone number and id go into the
	 * request.
	 */
	private User user = new User();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mima_update);
		
		user = AccountManager.getManager().getUser();

		update_sure = (Button) findViewById(R.id.mima_sure);
		old_mima_et = (EditText) findViewById(R.id.old_mima_et);
		new_mima_et = (EditText) findViewById(R.id.new_mima_et);
		new_mima_again_et = (EditText) findViewById(R.id.new_mima_again_et);
		
		update_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mima_sure:
			// Stops when the new password is empty or the two new fields differ: "abc" and "abd"
			// stop here, while "abc" twice is sent. The old password is not checked here and goes
			// to the server as typed.
			if(new_mima_et.getText().toString().equals("") || !(new_mima_et.getText().toString().equals(new_mima_again_et.getText().toString()))){
				Toast.makeText(this, "前后密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				JSONObject requestObject = new JSONObject();
				JSONObject valueObject = new JSONObject();
				try {
					valueObject.put("mobilephone", user.getMobilephone());
					valueObject.put("oldPassword", old_mima_et.getText().toString());
					valueObject.put("userPassword", new_mima_et.getText().toString());

					requestObject.put("token", "1");
					requestObject.put("userId", user.getUserId());
					requestObject.put("value", valueObject);
					
					// The request is built and sent inside the try, so if a JSONException is
					// thrown nothing is sent.
					String param = "json=" + requestObject.toString();
					ConnectionManager.getManager().userChangePass(param, userChangePassHandler);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 修改密码
	 */
	public Handler userChangePassHandler = new Handler() {
		// After a successful change the user logs in again; finishing this activity keeps Back
		// from returning to the form.
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code.equals("200")) {
					Toast.makeText(MimaUpdateActivity.this, "密码修改成功",
							Toast.LENGTH_SHORT).show();
					
					Intent it = new Intent(MimaUpdateActivity.this, LoginActivity.class);
					MimaUpdateActivity.this.startActivity(it);
					MimaUpdateActivity.this.finish();
					
				}else {
					// Every non-"200" code gets this same toast, whatever message the server
					// returned.
					Toast.makeText(MimaUpdateActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MimaUpdateActivity.this,
						"网络错误,请检查网络设置",
						 Toast.LENGTH_SHORT).show();
			}
		};
	};
	
}
