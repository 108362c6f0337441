/*
 * Shows a cancelled or refunded order, taken from the "orderInfo" intent extra, together with its
 * hairdresser. onCreate binds the views, copies the order fields, sets the refund title and
 * expected time from the service status, then calls getDresserInfo. The reply comes back on
 * hairDresserHandler, which fills the name, years, order count, introduction and rating, but loads
 * no head image. The screen has no click handling.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class WaitRefundActivity extends Activity{

	private ImageView  wait_refund_seller_head;// 发型师头像
	private TextView   wait_refund_seller_name; // 发型师姓名
	private TextView   wait_refund_seller_item_time;// 从业时间
	private TextView   wait_refund_seller_item_number;// 订单数量
	private TextView   wait_refund_seller_item_intr;// 发型师介绍
	/**
	 * Disabled in onCreate so it only displays the rating.
	 */
	private RatingBar  ratingBar1 ;  // 评价星级
	private TextView   wait_refund_order_wait_pay_time;//  预约时间
	private TextView   wait_refund_order_wait_pay_type;// 订单种类
	private TextView   wait_refund_order_wait_pay_menoy;// 订单价格
	private TextView   wait_refund_order_wait_pay_phone;// 预约手机号
	private TextView   wait_refund_order_wait_pay_serial;// 订单号
	private TextView   wait_refund_order_wait_pay_number;// 订单件数
	private TextView   wait_refund_all_order_wait_pay_menoy;// 合计价格
	private TextView   refund_title;//退款状态
	private TextView   wait_refund_time;//预计到款时间
	
    /**
     * Replaced by the "user" entry of the hairdresser reply.
     */
    private User dresser;
    private Order order;//订单信息
    /**
     * The signed-in account from AccountManager; its id is the outer userId of the request.
     */
    private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wait_refund);
		
		Intent it = getIntent();
		order = new Order();
		dresser = new User();
        user = AccountManager.getManager().getUser();
		// The order must arrive under "orderInfo". The Order created above is replaced here, and
		// if the extra is missing the getters below throw.
		order = (Order) it.getSerializableExtra("orderInfo");
		
		wait_refund_seller_name = (TextView) findViewById(R.id.wait_refund_seller_name);
		refund_title = (TextView) findViewById(R.id.refund_title);
		wait_refund_seller_item_time = (TextView) findViewById(R.id.wait_refund_seller_item_time);
		wait_refund_seller_item_number = (TextView) findViewById(R.id.wait_refund_seller_item_number);
		wait_refund_seller_item_intr = (TextView) findViewById(R.id.wait_refund_seller_item_intr);
		wait_refund_seller_head = (ImageView) findViewById(R.id.wait_refund_seller_head);
		wait_refund_order_wait_pay_time = (TextView) findViewById(R.id.wait_refund_order_wait_pay_time);
		wait_refund_time = (TextView) findViewById(R.id.wait_refund_time);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar1.setEnabled(false);
		wait_refund_order_wait_pay_type = (TextView) findViewById(R.id.wait_refund_order_wait_pay_type);
		wait_refund_order_wait_pay_menoy = (TextView) findViewById(R.id.wait_refund_order_wait_pay_menoy);
		wait_refund_order_wait_pay_phone = (TextView) findViewById(R.id.wait_refund_order_wait_pay_phone);
		wait_refund_order_wait_pay_serial = (TextView) findViewById(R.id.wait_refund_order_wait_pay_serial);
		wait_refund_order_wait_pay_number = (TextView) findViewById(R.id.wait_refund_order_wait_pay_number);
		wait_refund_all_order_wait_pay_menoy = (TextView) findViewById(R.id.wait_refund_all_order_wait_pay_menoy);
		
		// The appointment-time field is filled from getServiceName.
		wait_refund_order_wait_pay_time.setText(order.getServiceName());
		wait_refund_order_wait_pay_type.setText(order.getProductName());
		wait_refund_order_wait_pay_menoy.setText(order.getTargetPrice());
		wait_refund_order_wait_pay_serial.setText(order.getOrderCode());
		wait_refund_order_wait_pay_phone.setText(order.getBuyerPhone());
		wait_refund_order_wait_pay_number.setText(order.getTargetNums());
		// The total shows getTargetPrice unchanged, the same text as the price field.
		wait_refund_all_order_wait_pay_menoy.setText(order.getTargetPrice());
		
        // Status "70" (set by UseInfoActivity on cancel) shows a fixed 5-7 working-day
        // estimate. Status "80" shows getOrderState in the time field. Other statuses keep the
        // layout defaults. A null status throws.
        if(order.getServiceStatus().equals("70")){
        	 wait_refund_time.setText("5-7个工作日");
        	 refund_title.setText("交易取消，等待退款");
      	     refund_title.setText("交易取消，等待退款");
        }else if(order.getServiceStatus().equals("80")){
      	     wait_refund_time.setText(order.getOrderState());
             refund_title.setText("退款已完成");
        }
		
		// Called after all views are bound, since hairDresserHandler writes into them when the
		// reply arrives.
		getDresserInfo();
		
		
	}
    //查询发型师信息
    private void getDresserInfo() {
        // Builds json={"token":"1","userId":<viewer id>,"value":{"userId":<seller
        // id>,"longitude":...,"latitude":...}} and hands it, with hairDresserHandler, to
        // ConnectionManager. A JSONException only prints the stack trace, and nothing is sent.
        JSONObject json = new JSONObject();
        JSONObject selectJson = new JSONObject();

        try {
            // 關於服務器上面理發師的id的存放位置
            selectJson.put("userId", order.getSellerId());
            // Fixed coordinate strings are sent here, not the account location that
            // WaitPayDetailsActivity uses.
            selectJson.put("longitude", "117.14103007762");
            selectJson.put("latitude", "39.108188219026");

            json.put("token", "1");
            json.put("userId", user.getUserId());
            json.put("value", selectJson);

            String param = "json=" + json.toString();
            ConnectionManager.getManager().hairdresserMessage(param,
                    hairDresserHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * On NET_CONNECTION_SUCCESS the map carries "code", "message" and a User under "user", and the
     * message is toasted for every code. Only "200" fills the hairdresser block; other codes add
     * an error toast, and a failed connection shows the network toast.
     */
    public Handler hairDresserHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                dresser = (User) map.get("user");
                Toast.makeText(WaitRefundActivity.this, message,
                        Toast.LENGTH_SHORT).show();
                if (code.equals("200")) {

                    
                    wait_refund_seller_name.setText("发型师"+dresser.getUsername());
                    wait_refund_seller_item_time.setText(dresser.getUserYears()+"年");
                    // A null order count is shown as "0单" instead of "null单".
                    if(dresser.getOrderCount()==null){
                    	 wait_refund_seller_item_number.setText("0单");	
                    }else{
                    	 wait_refund_seller_item_number.setText(dresser.getOrderCount()+"单");
                    }
                    // Joins the hairdresser type with the years of practice, so 5 years gives
                    // "<type>| 从业5年".
                    wait_refund_seller_item_intr.setText(dresser.getDresserUserType()+ "| "+ "从业"
                            + dresser.getUserYears() + "年");
                    // getUserStar is numeric text, e.g. "3" gives three stars; null or empty (no
                    // rating yet) leaves the bar empty. Other text makes parseFloat throw.
                    if (dresser.getUserStar() != null && !dresser.getUserStar().equals("")) {
                        ratingBar1.setRating(Float.parseFloat(dresser.getUserStar()));
                    }
                } else {
                    Toast.makeText(WaitRefundActivity.this, "获得的理发师信息错误",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WaitRefundActivity.this, "网络错误,请检查网络设置",
                        Toast.LENGTH_SHORT).show();
            }
        };
    };
   
}
