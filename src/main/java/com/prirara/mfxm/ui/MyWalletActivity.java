/*
 * Shows the logged-in user's account balance and links to the transaction-detail and recharge
 * screens. onCreate binds the views, registers the activity itself as the click listener for both
 * entries, then requests the balance. getBalanceInfoHandler writes the returned total into
 * my_balance.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Balance;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends Activity implements View.OnClickListener {
	private Button recharge;
	private TextView deal_detils;
	private TextView my_balance;
	private User user;
	private Balance balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		// These placeholder objects are replaced: user by the account manager's current user just
		// below, and balance by the reply in the handler.
		user = new User();
		balance = new Balance();
		user = AccountManager.getManager().getUser();
		recharge = (Button) findViewById(R.id.recharge);
		deal_detils = (TextView) findViewById(R.id.deal_detils);
		my_balance = (TextView) findViewById(R.id.my_balance);
		recharge.setOnClickListener(this);
		deal_detils.setOnClickListener(this);
		getBalanceInfo();

	}

	@Override
	public void onClick(View view) {
		// One listener serves both views and dispatches on the view id.
		switch (view.getId()) {
		case R.id.deal_detils:
			Intent it1 = new Intent(MyWalletActivity.this,
					DealDetilsActivity.class);
			startActivity(it1);
			break;
		case R.id.recharge:
			Intent it = new Intent(MyWalletActivity.this,
					RechargeActivity.class);
			startActivity(it);
			break;
		}
	}

	private void getBalanceInfo() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {

			// ownerId in value selects whose balance is returned; the same id also goes in the
			// envelope.
			valueObject.put("ownerId", user.getUserId());
			requestObject.put("token", "200");
			requestObject.put("userId", user.getUserId());
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().getBalanceInfo(param,
				getBalanceInfoHandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler getBalanceInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				balance = (Balance) map.get("value");
				// The server message is shown on every successful connection, and a second time
				// when the code is not "200".
				Toast.makeText(MyWalletActivity.this, message,
						Toast.LENGTH_SHORT).show();
				if (code.equals("200")) {
					// An empty total is shown as 0 rather than as a blank field.
					if (balance.getTotalBalance().equals("")) {
						my_balance.setText("0");
					} else {
						my_balance.setText(balance.getTotalBalance());
					}
				} else {
					Toast.makeText(MyWalletActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any message other than a connection success is reported as a network error.
				Toast.makeText(MyWalletActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		};
	};
}
