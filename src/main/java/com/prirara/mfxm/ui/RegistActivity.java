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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 手机号取验证码, 填写信息, 同意协议后注册
 */
public class RegistActivity extends Activity implements View.OnClickListener {
	private EditText mobile_et, code_et, name_et, pass_et, sure_pass_et, invite_code_et;
	private CheckBox agree_box;
	private String verifyCode;//收到的验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		code_et = (EditText) findViewById(R.id.code_et);
		name_et = (EditText) findViewById(R.id.name_et);
		pass_et = (EditText) findViewById(R.id.pass_et);
		sure_pass_et = (EditText) findViewById(R.id.sure_pass_et);
		invite_code_et = (EditText) findViewById(R.id.invite_code_et);
		agree_box = (CheckBox) findViewById(R.id.agree_box);
		findViewById(R.id.regist_exit).setOnClickListener(this);
		findViewById(R.id.get_code).setOnClickListener(this);
		findViewById(R.id.beautiful_protocal).setOnClickListener(this);
		findViewById(R.id.regist_sure).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.regist, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_exit:
			finish();
			break;
		case R.id.beautiful_protocal:
			startActivity(new Intent(this, BeautyProtocolActivity.class));
			break;
		case R.id.get_code:
			if (TextUtils.isEmpty(mobile_et.getText().toString())) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				ConnectionManager.getManager().registVerify(
						param(new JSONObject(), mobile_et.getText().toString()), verifyHandler);
			}
			break;
		case R.id.regist_sure:
			regist();
			break;
		default:
			break;
		}
	}

	private void regist() {
		String phone = mobile_et.getText().toString();
		String code = code_et.getText().toString();
		String name = name_et.getText().toString();
		String pass = pass_et.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(name)
				|| TextUtils.isEmpty(pass) || TextUtils.isEmpty(sure_pass_et.getText().toString())) {
			Toast.makeText(this, "输入框不能为空哦~", Toast.LENGTH_SHORT).show();
		} else if (!code.equals(verifyCode)) {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
		} else if (!pass.equals(sure_pass_et.getText().toString())) {
			Toast.makeText(this, "前后密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (!agree_box.isChecked()) {
			Toast.makeText(this, "请阅读并同意美发协议", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject value = new JSONObject();
			try {
				value.put("userPassword", pass);
				value.put("fullName", name);
				value.put("code", code);
				value.put("recCode", invite_code_et.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ConnectionManager.getManager().requestRegister(param(value, phone), registHandler);
		}
	}

	private String param(JSONObject value, String phone) {
		JSONObject json = new JSONObject();
		try {
			value.put("mobilephone", phone);
			json.put("token", "");
			json.put("userId", "");
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "json=" + json.toString();
	}

	public Handler verifyHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (((String) map.get("code")).equals("200")) {
					verifyCode = (String) map.get("token");
					Toast.makeText(RegistActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegistActivity.this, (String) map.get("message"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(RegistActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};

	public Handler registHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (((String) map.get("code")).equals("200")) {
					Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(RegistActivity.this, LoginActivity.class));
					finish();
				} else {
					Toast.makeText(RegistActivity.this, (String) map.get("message"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(RegistActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
