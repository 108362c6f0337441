/*
 * Lets the user pay for an order or top up the account with Alipay, WeChat Pay or, when neither
 * row is selected, the account balance. onCreate reads the integer extra pay_key to pick the mode:
 * 0 pays an Order once the balance has been fetched, 1 pays an OrderService that carries its own
 * balance, and 2 tops up charge_count. Each server request is built as a "json=" post string and
 * passed to ConnectionManager together with one of the Handler fields. That handler's
 * handleMessage receives a map of code, message and value, then opens the next activity or calls
 * the WeChat SDK. initView must bind the views before the mode switch writes to them.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Balance;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.OrderService;
import com.prirara.mfxm.bean.Recharge;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.bean.WeiChatPay;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.utils.NetWorkUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectActivity extends Activity implements View.OnClickListener{

	private LinearLayout pay_select_ll01,pay_select_ll02,pay_type_ll03;
	private TextView Pay_dresser_name,pay_service_name,pay_service_time,works_money,pay_money_number,pay_account,pay_need;
	private Button pay_sure; 
	private ImageView pay_select_pot,pay_select_pot_;
	private RelativeLayout aliPay,weiChatPay;
	private User user;
	private Order order;
	private OrderService orderInfo;
	private WeiChatPay chatpay;
	/**
	 * WeChat SDK handle, created and registered in onCreate and used only by weiChatPayInfo to
	 * send the PayReq.
	 */
	private IWXAPI api;
	/**
	 * Top-up amount taken from the intent in mode 2; it is shown in works_money and sent as fee by
	 * both top-up routes.
	 */
	private String charge_count;
	/**
	 * Is -1 when the extra is absent, which matches no case in onCreate and no Alipay or WeChat
	 * branch in onClick.
	 */
	private int pay_key;
	private Balance balance;
	private Recharge recharge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_select);
		user = new User();
		balance = new Balance();
		recharge = new Recharge();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The stored account user replaces the empty one; its userId goes into every request this
		// screen sends.
		user = AccountManager.getManager().getUser();
		Intent it = getIntent();
		// Views are bound before the switch because setliView and the mode 2 branch write to them
		// immediately.
		initView();
		pay_key = it.getIntExtra("pay_key", -1);
		switch (pay_key) {
    	case 0:
    		// The balance reply is handled later on the main thread, after onCreate returns, and
    		// its handler calls setDaiView, which reads order; order is therefore already set by
    		// then.
    		getBalanceInfo();
    		order = (Order) it.getSerializableExtra("order");
    		
    		break;
		case 1:
			// Mode 1 needs no balance request because the balance comes inside the OrderService,
			// so the view is filled at once.
			orderInfo = (OrderService) it.getSerializableExtra("orderService");
			setliView();
			break;
		case 2:
			// Mode 2 hides the two order detail blocks so that only the amount is shown.
			pay_select_ll01.setVisibility(View.GONE);
			pay_select_ll02.setVisibility(View.GONE);
			charge_count = it.getStringExtra("charge_count");
			works_money.setText("￥" + charge_count);
			break;
		default:
			break;
		}
		// Runs for every mode; in modes 0 and 2 it holds whatever orderService extra the caller
		// passed, or null if there was none.
		orderInfo = (OrderService) it.getSerializableExtra("orderService");
		pay_select_pot = (ImageView) findViewById(R.id.pay_select_pot);
		pay_select_pot_ = (ImageView) findViewById(R.id.pay_select_pot_);
		aliPay = (RelativeLayout) findViewById(R.id.aliPay);
		weiChatPay = (RelativeLayout) findViewById(R.id.weiChatPay);
		initView();
		pay_sure.setOnClickListener(this);
		aliPay.setOnClickListener(this);
		weiChatPay.setOnClickListener(this);
	}
	
	/**
	 * 订单支付 回调函数
	 */
	public Handler orderPayCountHandler = new Handler(){

		// Handles the payCount reply. A what of 1001 carries the parsed map and any other value is
		// shown as a network error. Code "200" shows the server message, opens PaySuccessActivity
		// and closes this screen. Any other code only shows the message, and pay_sure stays
		// disabled as onClick left it.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1001){
				
				Map<String, Object> map  = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
                String message = (String) map.get("message");
                if(code.equals("200")){
                	
                	Toast.makeText(PaySelectActivity.this, message, Toast.LENGTH_SHORT).show();
                	Intent it = new Intent(PaySelectActivity.this,PaySuccessActivity.class);
                	startActivity(it);
                	finish();
                }else{
                	
                	Toast.makeText(PaySelectActivity.this, message, Toast.LENGTH_SHORT).show();
                }

			}else{
				Toast.makeText(PaySelectActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	/*
	 * 调用微信支付的回调函数
	 */
	public Handler callWeiChatPayHandler = new Handler(){

		// Shared by weiChatPay and weiChatPayCharge. The value object is stored in chatpay before
		// the code is checked, and on "200" weiChatPayInfo builds the SDK request from it.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1001){
				
				Map<String, Object> map  = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
                String message = (String) map.get("message");
                chatpay = new WeiChatPay();
                chatpay = (WeiChatPay) map.get("value");
                chatpay.toString();
                if(code.equals("200")){
                	
                	Toast.makeText(PaySelectActivity.this, message, Toast.LENGTH_SHORT).show();
                	weiChatPayInfo();
                }else{
                	
                	Toast.makeText(PaySelectActivity.this, message, Toast.LENGTH_SHORT).show();
                }

			}else{
				Toast.makeText(PaySelectActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		
	};

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay_select, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		
		// The aliPay and weiChatPay rows act as mutually exclusive toggles through their selected
		// state. Tapping a selected row clears it, so neither row is chosen and confirm falls
		// through to balance payment.
		switch (v.getId()) {
		case R.id.aliPay:
			if(aliPay.isSelected()){
				aliPay.setSelected(false);
			}else{
				aliPay.setSelected(true);
				weiChatPay.setSelected(false);
			}
			break;
		case R.id.weiChatPay:
			if(weiChatPay.isSelected()){
				weiChatPay.setSelected(false);
			}else{
				weiChatPay.setSelected(true);
				aliPay.setSelected(false);
			}
			break;
		// Confirm reads the amount from works_money with the ￥ removed, so "￥88" becomes "88". In
		// mode 1, setliView has already replaced the text with the unprefixed shortfall, so the
		// replace leaves it unchanged.
		case R.id.works_sure_01:
			if(aliPay.isSelected()){
				// Disabled before the request is started so that a second tap cannot begin another
				// payment.
				pay_sure.setEnabled(false);
				String pay_num = works_money.getText().toString().replace("￥", "");
				
				// For orders, Alipay hands the amount and order id straight to PayDemoActivity; a
				// top-up first asks the server for a recharge order through callAliPayCharge.
				if(pay_key == 1){
					Intent it = new Intent(PaySelectActivity.this,PayDemoActivity.class);
					
					String ali_orderId = orderInfo.getOrderId();
					it.putExtra("money", pay_num);
					it.putExtra("orderId", ali_orderId);
					startActivity(it);
					finish();
				}else if(pay_key == 0){
					Intent it = new Intent(PaySelectActivity.this,PayDemoActivity.class);
					String ali_orderId = order.getOrderId();
					it.putExtra("money", pay_num);
					it.putExtra("orderId", order.getOrderId());
					startActivity(it);
					finish();
				}else if(pay_key == 2){
					callAliPayCharge();
				}
				
				
			}else if(weiChatPay.isSelected()){
				// 微信支付
				String pay_num = works_money.getText().toString().replace("￥", "");
				pay_sure.setEnabled(false);
				if(pay_key == 1){
					String weiChatOrderId = orderInfo.getOrderId();
					weiChatPay(weiChatOrderId,pay_num);
				}else if(pay_key == 0){
					String weiChatOrderId = order.getOrderId();	
					weiChatPay(weiChatOrderId,pay_num);
				}else if(pay_key == 2){
					
					weiChatPayCharge(charge_count);
				}
				
				
				
			}else{
				// With no payment method chosen, the balance is used only when the shortfall in
				// pay_need is zero. For example, total 100 with balance 120 gives "0" and payCount
				// runs, while total 100 with balance 30 gives "70.0" and shows the toast.
				if(Double.parseDouble(pay_need.getText().toString())>0){
					Toast.makeText(PaySelectActivity.this, "账户余额不足，请选择支付方式", Toast.LENGTH_SHORT).show();					
				}else{
					pay_sure.setEnabled(false);
					if(pay_key == 1){
						String payCountId = orderInfo.getOrderId();
						payCount(payCountId);
					}else if(pay_key == 0){
						String payCountId = order.getOrderId();
						payCount(payCountId);					
					}
					
				}
			}
			break;
		default:
			break;
		
	}

	}
	
	/**
	 * Only looks views up by id, so calling it again in onCreate binds the same views.
	 */
	private void initView() {
		
		pay_sure = (Button) findViewById(R.id.works_sure_01);
		pay_type_ll03 = (LinearLayout) findViewById(R.id.pay_type_ll03);
		pay_select_ll02 = (LinearLayout) findViewById(R.id.pay_select_ll02);
		pay_select_ll01 = (LinearLayout) findViewById(R.id.pay_select_ll01);
		Pay_dresser_name = (TextView) findViewById(R.id.Pay_dresser_name);
		pay_service_name = (TextView) findViewById(R.id.pay_service_name);
		pay_service_time = (TextView) findViewById(R.id.pay_service_time);
		works_money = (TextView) findViewById(R.id.works_money);
		pay_money_number = (TextView) findViewById(R.id.pay_money_number);
		pay_account = (TextView) findViewById(R.id.pay_account);
		pay_need = (TextView) findViewById(R.id.pay_need);
	}

	/**
	 * Mode 1 fills the view from the OrderService and works out need = total − balance. For total
	 * "150" and balance "100", pay_need and works_money both become "50.0", and works_money loses
	 * its ￥ prefix because the second setText replaces the first. When the balance covers the
	 * total, both show "0". Total and balance must parse as doubles, or parseDouble throws.
	 */
	private void setliView() {
		Pay_dresser_name.setText(orderInfo.getSellerName());
		pay_service_name.setText(orderInfo.getFuwu());
		pay_money_number.setText(orderInfo.getTotal());
		pay_account.setText(orderInfo.getYuE());
		works_money.setText("￥"+pay_money_number.getText().toString());
		double total = Double.parseDouble(pay_money_number.getText().toString());
		double yue = Double.parseDouble(pay_account.getText().toString());
		if(total > yue){
			double need_pay = total - yue;
			
			pay_need.setText(need_pay + "");
			works_money.setText(need_pay + "");
		}else{
			pay_need.setText("0");
			works_money.setText("0");
		}


		
	}	
	// 代设计的布局
	private void setDaiView() {
		
		// Called from getBalanceInfoHandler once pay_account holds the balance, which the
		// shortfall calculation reads. works_money keeps the full price with ￥, so Alipay and
		// WeChat are charged the whole target price; only pay_need reflects the balance.
		Pay_dresser_name.setText(order.getSellerName());
		pay_service_name.setText(order.getProductName());
		pay_money_number.setText(order.getTargetPrice());
		works_money.setText("￥"+pay_money_number.getText().toString());
		double total = Double.parseDouble(pay_money_number.getText().toString());
		double yue = Double.parseDouble(pay_account.getText().toString());
		if(total > yue){
			double need_pay = total - yue;
			
			pay_need.setText(need_pay + "");
		}else{
			pay_need.setText("0");
		}

		
	}
	//充值支付布局
	private void setChongView() {
		
		// Shows only the top-up amount and blanks the order fields.
		works_money.setText("￥" + charge_count);
		Pay_dresser_name.setText("");
		pay_service_name.setText("");
		pay_money_number.setText("");
		pay_need.setText("");
		
	}
	
	/**
	 * 使用账户余额支付订单
	 */
	private void payCount(String payCountId){
		
    	// Builds {"token":"200","userId":…,"value":{"orderId":…}} and posts it as "json=" followed
    	// by the text. A JSONException is only printed, and the request is still sent with
    	// whatever fields were added before it.
    	JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		//组装json数据
		try {
			value.put("orderId", payCountId);	
			
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 转换成post数据
		String param = "json=" + json.toString();
		ConnectionManager.getManager().orderPayCount(param,orderPayCountHandler);
		
	}
	//微信支付
	private void weiChatPay(String weiChatOrderId,String price_count){
		
		String price = pay_need.getText().toString();
    	JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		//组装json数据
		try {
			// fee is the amount passed in from onClick, and ip comes from NetWorkUtils; the reply
			// goes to callWeiChatPayHandler.
			value.put("orderId", weiChatOrderId);
			value.put("fee", price_count);
			value.put("ip", NetWorkUtils.getLocalIpAddress(this));
			
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 转换成post数据
		String param = "json=" + json.toString();
		ConnectionManager.getManager().callWeiChatPay(param,callWeiChatPayHandler);
		
	}
	//微信充值
	private void weiChatPayCharge(String price_count){
		
    	JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		//组装json数据
		try {
			// Same body as weiChatPay but without an orderId, and answered by the same
			// callWeiChatPayHandler.
			value.put("fee", price_count);
			value.put("ip", NetWorkUtils.getLocalIpAddress(this));
			
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 转换成post数据
		String param = "json=" + json.toString();
		ConnectionManager.getManager().callWeiChatPayCharge(param,callWeiChatPayHandler);
		
	}
	private void weiChatPayInfo(){
		Toast.makeText(PaySelectActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
		try {
			// 调起微信支付
			PayReq req = new PayReq();
			// Copies the server-supplied prepay and sign fields into the PayReq, which api.sendReq
			// hands to the WeChat app.
			req.appId = chatpay.getAppId();
			req.partnerId = chatpay.getPartnerId();
			req.prepayId = chatpay.getPrepayId();
			req.nonceStr = chatpay.getNonceStr();
			req.timeStamp = chatpay.getTimeStamp();
			req.packageValue = chatpay.getPackageValue();
			req.sign = chatpay.getSign();
			req.extData = "app data";
			Toast.makeText(PaySelectActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();

			api.sendReq(req);
			// The task first runs after 1000 ms and then every 3000 ms, calling finish from the
			// Timer thread.
			timer.schedule(new TimerTask() {
				public void run() {
					finish();// 关闭当前支付选择界面
					}
				}, 1000, 3000);
		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(PaySelectActivity.this, "异常：" + e.getMessage(),
			Toast.LENGTH_SHORT).show();
		}
	}
	
	private Timer timer = new Timer();
	/**
	 * 获取账户余额数据
	 */
	private void getBalanceInfo(){
		
		// Sends the user id as both ownerId and userId; getBalanceInfoHandler applies the reply.
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		//组装json数据
		try {
			value.put("ownerId", user.getUserId());			
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 转换成post数据
		String param = "json=" + json.toString();
		ConnectionManager.getManager().getBalanceInfo(param,getBalanceInfoHandler);
		
	}
	// 获取账户余额数据的回调函数
	@SuppressWarnings("unchecked")
	public Handler getBalanceInfoHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every 1001 reply shows its message, even on success. On "200", the value becomes
			// balance and the view is filled according to pay_key.
			if(msg.what == 1001){
				
				Map<String, Object> map  = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
                String message = (String) map.get("message");
                balance = (Balance) map.get("value");               
                Toast.makeText(PaySelectActivity.this, message, Toast.LENGTH_SHORT).show();
                
                if(code.equals("200")){
                	// An empty balance string is shown as "0" so that the parseDouble in
                	// setDaiView gets a number.
                	if(balance.getTotalBalance().toString().equals("")){
                	pay_account.setText("0");                		
                	}else{

                		pay_account.setText(balance.getTotalBalance());
                	}
                	if(pay_key == 0){
                		setDaiView();
                	}else if(pay_key == 2){
                		setChongView();
                	}
                		
                }else{
                	
                	Toast.makeText(PaySelectActivity.this, message, Toast.LENGTH_SHORT).show();
                }

			}else{
				Toast.makeText(PaySelectActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	// 支付宝充值
	private void callAliPayCharge() {
		// Requests a recharge order for charge_count; callAlipayChargeHandler forwards the result
		// to Alipay.
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		//组装json数据
		try {
			value.put("fee", charge_count);
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 转换成post数据
		String param = "json=" + json.toString();
		ConnectionManager.getManager().callAlipayCharge(param,callAlipayChargeHandler);
		
		
	}

	@SuppressWarnings("unchecked")
	public Handler callAlipayChargeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// On "200", the recharge's out_order_code becomes the orderId for PayDemoActivity,
			// along with num_key 1, which the two order paths never set. Other codes show a fixed
			// message.
			if(msg.what == 1001){
				
				Map<String, Object> map  = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
                String message = (String) map.get("message");
                recharge = (Recharge) map.get("value");         
                
                if(code.equals("200")){
                	String ali_orderId = recharge.getOut_order_code();
                	Intent it = new Intent(PaySelectActivity.this,PayDemoActivity.class);
                	
                	it.putExtra("money", charge_count);
					it.putExtra("orderId", ali_orderId);
					it.putExtra("num_key", 1);
					startActivity(it);
					finish();
                }else{
                	
                	Toast.makeText(PaySelectActivity.this, "支付宝充值遇到问题..", Toast.LENGTH_SHORT).show();
                }

			}else{
				Toast.makeText(PaySelectActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
}
