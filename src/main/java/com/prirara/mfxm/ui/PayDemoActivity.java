package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.prirara.mfxm.R;

/**
 * 支付宝支付：订单支付（num_key 0）或账户充值（num_key 1）
 */
public class PayDemoActivity extends Activity implements View.OnClickListener {

	private static final int SDK_PAY_FLAG = 1;
	private TextView product_subject, goods_detils, product_price;
	private Button pay;
	private String money, orderId;
	private int num_key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_external);
		Intent it = getIntent();
		money = it.getStringExtra("money");
		orderId = it.getStringExtra("orderId");
		num_key = it.getIntExtra("num_key", 0);
		product_subject = (TextView) findViewById(R.id.product_subject);
		goods_detils = (TextView) findViewById(R.id.goods_detils);
		product_price = (TextView) findViewById(R.id.product_price);
		pay = (Button) findViewById(R.id.pay);
		product_subject.setText(num_key == 1 ? "账户充值" : "美发服务");
		goods_detils.setText("订单号：" + orderId);
		product_price.setText("￥" + money);
		pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			pay.setEnabled(false);
			final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\""
					+ product_subject.getText() + "\"&total_fee=\"" + money + "\"";
			// 支付接口会阻塞，须在子线程中调用
			new Thread(new Runnable() {
				public void run() {
					String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 支付结果：resultStatus={9000} 为支付成功
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				String resultStatus = "";
				for (String s : ((String) msg.obj).split(";")) {
					if (s.startsWith("resultStatus={")) {
						resultStatus = s.substring(14, s.length() - 1);
					}
				}
				pay.setEnabled(true);
				if (resultStatus.equals("9000")) {
					Toast.makeText(PayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					if (num_key != 1) {
						startActivity(new Intent(PayDemoActivity.this, PaySuccessActivity.class));
					}
					finish();
				} else {
					Toast.makeText(PayDemoActivity.this, "支付失败，订单未支付", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
}
