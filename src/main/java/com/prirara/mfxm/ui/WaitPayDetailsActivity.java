/*
 * Shows one order that is awaiting payment or already cancelled, taken from the "orderInfo" intent
 * extra, together with the hairdresser who sells it. onCreate binds the views, fills the order
 * fields, picks the title and button visibility from the viewer's user type and the order's
 * service status, then calls getDresserInfo. That request answers on hairDresserHandler, which
 * fills the hairdresser block and starts the head image load. The pay button hands the order to
 * PaySelectActivity. The cancel button posts orderState "60"; on code "200",
 * orderAddOrUpdateHandler opens OrderInfoActivity and finishes this screen.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款界面
 *
 */
public class WaitPayDetailsActivity extends Activity implements View.OnClickListener, Urls {

    private ImageView seller_head;// 发型师头像
    private TextView seller_name; // 发型师姓名
    private TextView seller_item_time;// 从业时间
    private TextView seller_item_number;// 订单数量
    private TextView seller_item_intr;// 发型师介绍
    private RatingBar ratingBar1;  // 评价星级
    private TextView order_wait_pay_type;// 订单种类
    private TextView order_wait_pay_menoy;// 订单价格
    private TextView order_wait_pay_phone;// 预约手机号
    private TextView order_wait_pay_serial;// 订单号
    private TextView order_wait_pay_number;// 订单件数
    private TextView all_order_wait_pay_menoy;// 合计价格
    private TextView wait_pay_title;
    private TextView order_wait_pay_sure;// 确定支付
    private TextView order_wait_pay_cancel;// 取消订单

    /**
     * Starts as an empty User and is replaced by the "user" entry of the hairdresser reply in
     * hairDresserHandler, even when the code is not "200".
     */
    User dresser;//发型师
    /**
     * The signed-in account from AccountManager; its user id goes into both requests, and its type
     * decides whether the buttons stay visible.
     */
    User user;
    Order order;//订单信息
    /**
     * The empty LocationInfo created here is replaced in onCreate by the account's stored
     * location, whose longitude and latitude getDresserInfo sends.
     */
    private LocationInfo locationInfo = new LocationInfo();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay ahead
        // of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉title
        setContentView(R.layout.wait_pay_details);
        
        locationInfo = AccountManager.getManager().getLocation();
        
        Intent it = getIntent();
        order = new Order();
        // The order must arrive under the "orderInfo" key; if that extra is missing, order is null
        // and the first getter called on it throws.
        order = (Order) it.getSerializableExtra("orderInfo");
        System.out.println(order.toString()+"nhhhhhhhhh");
        dresser = new User();
        user = new User();
        user = AccountManager.getManager().getUser();
        
        seller_name = (TextView) findViewById(R.id.seller_name);
        seller_item_time = (TextView) findViewById(R.id.seller_item_time);
        seller_item_number = (TextView) findViewById(R.id.seller_item_number);
        seller_item_intr = (TextView) findViewById(R.id.seller_item_intr);
        seller_head = (ImageView) findViewById(R.id.seller_head);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        // Disabled so the bar only displays the hairdresser's rating and cannot be changed by
        // touch.
        ratingBar1.setEnabled(false);

        order_wait_pay_type = (TextView) findViewById(R.id.order_wait_pay_type);
       
        wait_pay_title = (TextView) findViewById(R.id.wait_pay_title);
        order_wait_pay_menoy = (TextView) findViewById(R.id.order_wait_pay_menoy);
        order_wait_pay_phone = (TextView) findViewById(R.id.order_wait_pay_phone);
        order_wait_pay_serial = (TextView) findViewById(R.id.order_wait_pay_serial);
        order_wait_pay_number = (TextView) findViewById(R.id.order_wait_pay_number);
        all_order_wait_pay_menoy = (TextView) findViewById(R.id.all_order_wait_pay_menoy);
        order_wait_pay_cancel = (TextView) findViewById(R.id.order_wait_pay_cancel);
        order_wait_pay_sure = (TextView) findViewById(R.id.order_wait_pay_sure);
        
        // Both buttons route to onClick, which tells them apart by view id.
        order_wait_pay_cancel.setOnClickListener(this);
        order_wait_pay_sure.setOnClickListener(this);
       
        
        order_wait_pay_type.setText(order.getProductName());
        order_wait_pay_menoy.setText(order.getTargetPrice());
        order_wait_pay_serial.setText(order.getOrderCode());
        order_wait_pay_phone.setText(order.getBuyerPhone());
        order_wait_pay_number.setText(order.getTargetNums());
        // The total field shows getTargetPrice unchanged, the same text as the price field.
        all_order_wait_pay_menoy.setText(order.getTargetPrice());
        
        // Status "60" shows the cancelled title and hides both buttons for every viewer. Status
        // "10" shows the waiting title, and only user type "1" keeps the buttons visible; any
        // other type has them hidden. Other statuses keep the layout's title and visible buttons.
        // A null user type or status throws here.
        if(user.getUserType().equals("1")&&order.getServiceStatus().equals("60")){
        	 wait_pay_title.setText("订单已取消");
        	 order_wait_pay_sure.setVisibility(View.INVISIBLE);
        	 order_wait_pay_cancel.setVisibility(View.INVISIBLE);
          }
          else if(user.getUserType().equals("1")&&order.getServiceStatus().equals("10")){
        	  wait_pay_title.setText("等待付款");
          }else if(order.getServiceStatus().equals("10")){
        	  wait_pay_title.setText("等待付款");
        	  order_wait_pay_sure.setVisibility(View.INVISIBLE);
        	  order_wait_pay_cancel.setVisibility(View.INVISIBLE);
          }else if(order.getServiceStatus().equals("60")){
        	  wait_pay_title.setText("订单已取消");
        	  order_wait_pay_sure.setVisibility(View.INVISIBLE);
        	  order_wait_pay_cancel.setVisibility(View.INVISIBLE);
          }

        // Called last, after every view is bound, because hairDresserHandler writes straight into
        // those views when the reply arrives.
        getDresserInfo();

    }

    /**
     * Builds the nested request as json={"token":"1","userId":<viewer
     * id>,"value":{"userId":<seller id>,"longitude":...,"latitude":...}} and passes it, with
     * hairDresserHandler, to ConnectionManager. On a JSONException the stack trace is printed and
     * no request is sent.
     */
    private void getDresserInfo() {
    	 JSONObject json = new JSONObject();
         JSONObject selectJson = new JSONObject();
         
         try {
             selectJson.put("userId",order.getSellerId());
             selectJson.put("longitude", locationInfo.getLongitude());
             selectJson.put("latitude", locationInfo.getLatitude());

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
     * Receives the hairdresser reply. On NET_CONNECTION_SUCCESS, obj is a map holding "code",
     * "message" and a User under "user", and the server message is toasted before the code is
     * checked. Only code "200" fills the hairdresser block; any other code adds a second error
     * toast, and a failed connection shows the network toast.
     */
    public Handler hairDresserHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                dresser = (User) map.get("user");
                Toast.makeText(WaitPayDetailsActivity.this, message,
                        Toast.LENGTH_SHORT).show();
                
                if (code.equals("200")) {

                    
                    seller_name.setText("发型师"+dresser.getUsername());
                    seller_item_time.setText(dresser.getUserYears()+"年");
                    // A missing order count is shown as "0单" rather than "null单".
                    if(dresser.getOrderCount()==null){
                      seller_item_number.setText("0单");	
                    }else{
                    	seller_item_number.setText(dresser.getOrderCount()+"单");
                    }
                    seller_item_intr.setText(dresser.getDresserUserType()+"| "+ "从业"
                            + dresser.getUserYears() + "年");
                    // getUserStar holds a number string, e.g. "4.5" gives 4.5 stars; null or empty
                    // (no rating yet) leaves the bar empty. Other non-numeric text throws here.
                    if (dresser.getUserStar() != null && !dresser.getUserStar().equals("")) {
                        ratingBar1.setRating(Float.parseFloat(dresser.getUserStar()));
                    }
                    
                    // The head URL is URL_IMAGE_LOAD followed by the hairdresser's head icon path,
                    // and the inner Handler receives the download result.
                    ImageLoader.getInstance().loadImage(
                            seller_head,
                            R.drawable.head,
                            Urls.URL_IMAGE_LOAD + dresser.getUserHeadIcon(),
                            new Handler() {
                                public void handleMessage(Message msg) {
                                    // 31: 头像加载完成
                                    if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
                                        Bitmap bmp = (Bitmap) msg.obj;
                                        // The head image is replaced only when the message reports
                                        // success and carries a non-null bitmap.
                                        if (bmp != null) {
                                            seller_head.setImageBitmap(bmp);
                                        }
                                    }
                                }
                            });
                } else {
                    Toast.makeText(WaitPayDetailsActivity.this, "获得的理发师信息错误",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WaitPayDetailsActivity.this, "网络错误,请检查网络设置",
                        Toast.LENGTH_SHORT).show();
            }
        };
    };

    @Override
    public void onClick(View v) {
        // Only the cancel and pay ids are handled; clicks from other views do nothing.
        switch (v.getId()) {
        case R.id.order_wait_pay_cancel:// 取消订单
        	JSONObject json = new JSONObject();
            JSONObject selectJson = new JSONObject();

            try {
                // Sends the order id with orderState "60", the status this screen shows as
                // cancelled. The request is sent after the try block, so a JSONException still
                // posts whatever fields were put before it.
                selectJson.put("id", order.getOrderId());
                selectJson.put("orderState","60");

                json.put("token", "1");

                json.put("userId", user.getUserId());

                json.put("value", selectJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
                String param = "json=" + json.toString();
                ConnectionManager.getManager().orderAddOrUpdate(param,orderAddOrUpdateHandler);
            
            break;
        case R.id.order_wait_pay_sure:// 确定支付

            // The order goes to PaySelectActivity with pay_key 0. This screen is not finished, so
            // back returns to it.
            Intent it = new Intent(WaitPayDetailsActivity.this,PaySelectActivity.class);
            it.putExtra("pay_key", 0);
            it.putExtra("order", order);
            startActivity(it);
            break;
        }
    }
    
    /**
     * Receives the result of the cancel request, and every NET_CONNECTION_SUCCESS reply toasts the
     * server message. Code "200" then opens OrderInfoActivity with number 0 and finishes this
     * screen, so back does not return to the cancelled order.
     */
    public Handler orderAddOrUpdateHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {

                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String code = (String) map.get("code");
                String message = (String) map.get("message");
                        
                if (code.equals("200")) {
                    Toast.makeText(WaitPayDetailsActivity.this, message,
                            Toast.LENGTH_SHORT).show();        
                    Intent it = new Intent(WaitPayDetailsActivity.this,OrderInfoActivity.class);
                    it.putExtra("number", 0);
                    startActivity(it);
                    WaitPayDetailsActivity.this.finish();
                } else {
                    Toast.makeText(WaitPayDetailsActivity.this, message,
                            Toast.LENGTH_SHORT).show();
                }
            } else {//网络错误
                Toast.makeText(WaitPayDetailsActivity.this, "网络错误,请检查网络设置",
                        Toast.LENGTH_SHORT).show();
            }
		
		}
    	
    };
}
