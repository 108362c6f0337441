/*
 * Takes a top-up amount and hands it to PaySelectActivity with pay_key 2 and the raw text as
 * "charge_count". Only emptiness is checked here; the amount is never parsed, so any non-empty
 * input is forwarded. callAlipayChargeHandler is another path: on what 1001 with code "200" it
 * opens the same screen with a Recharge object under "recharge" instead of the amount text.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Recharge;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;

import java.util.Map;

public class RechargeActivity extends Activity{

	private EditText recharge_et;
	private Button recharge_sure;
	private User user;
	private Recharge recharge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		user = new User();
		user = AccountManager.getManager().getUser();
		recharge_et = (EditText) findViewById(R.id.recharge_et);
		recharge_sure = (Button) findViewById(R.id.recharge_sure);
		
		recharge_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isEmpty only rejects zero-length text, so whitespace or non-numeric input still
				// goes through.
				if(TextUtils.isEmpty(recharge_et.getText())){
					Toast.makeText(RechargeActivity.this, "请输入充值金额~", Toast.LENGTH_SHORT).show();
				}else{
					Intent it = new Intent(RechargeActivity.this,PaySelectActivity.class);
					it.putExtra("pay_key", 2);
					it.putExtra("charge_count", recharge_et.getText().toString());
					startActivity(it);
					// Finishing here means going back from payment skips this screen.
					finish();
				}
			}
		});
	}
	public Handler callAlipayChargeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Any other what value is reported as a network error.
			if(msg.what == 1001){
				@SuppressWarnings("unchecked")
				Map<String, Object> maps = (Map<String, Object>) msg.obj;
				String code = (String) maps.get("code");
				String message = (String) maps.get("message");
				recharge =  (Recharge) maps.get("value");
				if (code.equals("200")) {
					Intent it = new Intent(RechargeActivity.this,PaySelectActivity.class);
					it.putExtra("pay_key", 2);
					it.putExtra("recharge", recharge);
					startActivity(it);
					finish();
				}else{
					Toast.makeText(RechargeActivity.this, "获取充值信息失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(RechargeActivity.this,"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
