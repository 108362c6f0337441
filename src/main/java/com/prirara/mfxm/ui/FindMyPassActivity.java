package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码: 手机号取验证码, 验证码正确后设置新密码
 */
public class FindMyPassActivity extends Activity implements View.OnClickListener {
	private EditText et_find_pass, find_ps_code;
	private String verifyCode;//收到的验证码
	private String mobilePhone;//取验证码的手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_find_my_pass);
		et_find_pass = (EditText) findViewById(R.id.et_find_pass);
		find_ps_code = (EditText) findViewById(R.id.find_ps_code);
		findViewById(R.id.find_mypass_exit).setOnClickListener(this);
		findViewById(R.id.find_pass_getcode).setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.find_my_pass, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_mypass_exit:
			finish();
			break;
		case R.id.find_pass_getcode:
			if (TextUtils.isEmpty(et_find_pass.getText().toString())) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			JSONObject json = new JSONObject();
			JSONObject value = new JSONObject();
			try {
				value.put("mobilephone", et_find_pass.getText().toString());
				json.put("token", "");
				json.put("userId", "");
				json.put("value", value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ConnectionManager.getManager().changeMima("json=" + json.toString(), changeMimaHandler);
			break;
		case R.id.next_step:
			if (verifyCode != null && verifyCode.equals(find_ps_code.getText().toString())) {
				Intent it = new Intent(this, MyPassSureActivity.class);
				it.putExtra("mobilePhone", mobilePhone);
				startActivity(it);
				finish();
			} else {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	public Handler changeMimaHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (((String) map.get("code")).equals("200")) {
					verifyCode = (String) map.get("token");
					mobilePhone = et_find_pass.getText().toString();
					Toast.makeText(FindMyPassActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FindMyPassActivity.this, (String) map.get("message"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(FindMyPassActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
