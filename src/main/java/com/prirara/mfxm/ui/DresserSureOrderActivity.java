/*
 * Shows one order passed in the intent extra orderInfo and lets the logged-in user mark it as
 * done. The finish button sends orderState 40 for the order's id, with the account's userId, to
 * orderAddOrUpdate. orderAddOrUpdateHandler shows the server's message and opens
 * DresserHomeActivity on code 200. The exit button just closes the screen.
 */
package com.prirara.mfxm.ui;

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
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//理发确认订单页(请求更新订单状态, 成功后进入理发师主页)
public class DresserSureOrderActivity extends Activity implements View.OnClickListener {
	private TextView order_sure_type;
	private TextView order_sure_money;
	private TextView order_sure_phone;
	private TextView order_sure_serial;
	private TextView order_sure_pay_type;
	private TextView order_sure_pay_date;
	private TextView order_sure_detils_number;
	private TextView order_sure_detils_money;
	private Button orders_sure_finish;//理发 完成
	private Button orders_sure_exit;//退出
	private Order order;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_wait_do);
		Intent it = getIntent();
		// The fresh User is replaced at once by the account's user, whose userId goes into the
		// update request.
		user = new User();
		user = AccountManager.getManager().getUser();
		order = new Order();
		// order must be set before initView, which reads all of its fields.
		order = (Order) it.getSerializableExtra("orderInfo");
		System.out.println(order.toString() + "opppp");
		initView();
		orders_sure_finish = (Button) findViewById(R.id.orders_sure_finish);
		orders_sure_exit = (Button) findViewById(R.id.orders_sure_exit);
		orders_sure_finish.setOnClickListener(this);
		orders_sure_exit.setOnClickListener(this);
	}

	/**
	 * Binds the text views and fills them from order. The seller price is shown twice, as the main
	 * amount and as the detail amount.
	 */
	private void initView() {
		order_sure_type = (TextView) findViewById(R.id.order_sure_type);
		order_sure_money = (TextView) findViewById(R.id.order_sure_money);
		order_sure_phone = (TextView) findViewById(R.id.order_sure_phone);
		order_sure_serial = (TextView) findViewById(R.id.order_sure_serial);
		order_sure_pay_type = (TextView) findViewById(R.id.order_sure_pay_type);
		order_sure_pay_date = (TextView) findViewById(R.id.order_sure_pay_date);
		order_sure_detils_number = (TextView) findViewById(R.id.order_sure_detils_number);
		order_sure_detils_money = (TextView) findViewById(R.id.order_sure_detils_money);
		order_sure_type.setText(order.getProductName());
		order_sure_money.setText(order.getSellerPrice());
		order_sure_serial.setText(order.getOrderCode());
		order_sure_phone.setText(order.getBuyerPhone());
		order_sure_pay_type.setText(order.getPayName());
		order_sure_pay_date.setText(order.getPayTime());
		order_sure_detils_number.setText(order.getTargetNums());
		order_sure_detils_money.setText(order.getSellerPrice());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orders_sure_finish:
			// Body shape: {token, userId, value:{id, orderState}}. It is sent as a single form
			// field named json, and the reply goes to orderAddOrUpdateHandler.
			JSONObject json = new JSONObject();
			JSONObject value = new JSONObject();
			try {
				value.put("id", order.getOrderId());
				value.put("orderState", "40");//订单状态编码
				json.put("token", "1");
				json.put("userId", user.getUserId());
				json.put("value", value);
			} catch (JSONException e) {
				// A JSON error is only printed, and the request is still sent.
				e.printStackTrace();
			}
			String param = "json=" + json.toString();
			ConnectionManager.getManager().orderAddOrUpdate(param, orderAddOrUpdateHandler);
			break;
		case R.id.orders_sure_exit:
			finish();
			break;
		default:
			break;
		}
	}

	// 请求更新订单数据
	public Handler orderAddOrUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String state = (String) map.get("code");
				String message = (String) map.get("message");
				// On code 200 it opens the home screen without finishing this one, so this screen
				// stays under it. Any other code only shows the server's message.
				if (state.equals("200")) {
					Toast.makeText(DresserSureOrderActivity.this, message, Toast.LENGTH_SHORT).show();
					Intent it = new Intent(DresserSureOrderActivity.this,
							DresserHomeActivity.class);
					startActivity(it);
				} else {
					Toast.makeText(DresserSureOrderActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Shown when the request itself failed, whatever the server would have replied.
				Toast.makeText(DresserSureOrderActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
