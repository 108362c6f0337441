/*
 * Displays one order that the caller passes as a serialized Order under the "orderInfo" extra,
 * fills the order rows at once, and then asks ConnectionManager for the profile of the order's
 * seller so the stylist card can be filled when hairDresserHandler receives the reply. The cancel
 * button sends an order update for the same order id, and orderAddOrUpdateHandler opens
 * OrderInfoActivity when the reply code is "200"; the exit button just finishes. Both requests
 * read order, user and locationInfo, so onCreate must set all three before either request can be
 * built.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.OrderService;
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
 * 待使用界面
 */
public class UseInfoActivity extends Activity implements
		View.OnClickListener, Urls {
	private TextView order_wait_use_name;
	private ImageView use_info_headfile;
	private TextView order_wait_use_time;
	private TextView order_wait_use_number;
	private TextView order_wait_use_intr;
	private RatingBar ratingBar1;
	private TextView order_wait_use_type;
	private TextView order_wait_use_menoy;
	private TextView order_wait_use_phone;
	private TextView order_wait_use_serial;
	private TextView order_wait_use_pay_type;
	private TextView order_wait_use_item_number;
	private TextView order_wait_use_pay_date;
	private TextView order_wait_use_menoy_count;
	private Button order_info_exit;
	private Button order_wait_use_cancel;
	private Order order;
	/**
	 * Starts as an empty User and is replaced by the User carried in the profile reply.
	 */
	User dresser;
	private LocationInfo locationInfo = new LocationInfo();
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_use);
		Intent it = getIntent();
		locationInfo = AccountManager.getManager().getLocation();
		order = new Order();
		dresser = new User();
		user = AccountManager.getManager().getUser();
		// The Order from the intent replaces the fresh one created above; every row set below and
		// the seller id sent by getDresserInfo are read from it.
		order = (Order) it.getSerializableExtra("orderInfo");
		order_wait_use_name = (TextView) findViewById(R.id.order_wait_use_name);
		use_info_headfile = (ImageView) findViewById(R.id.use_info_headfile);
		order_wait_use_time = (TextView) findViewById(R.id.order_wait_use_time);
		order_wait_use_number = (TextView) findViewById(R.id.order_wait_use_number);
		order_wait_use_intr = (TextView) findViewById(R.id.order_wait_use_intr);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		//不能修改评价等级
		ratingBar1.setEnabled(false);
		order_wait_use_type = (TextView) findViewById(R.id.order_wait_use_type);
		order_wait_use_menoy = (TextView) findViewById(R.id.order_wait_use_menoy);
		order_wait_use_phone = (TextView) findViewById(R.id.order_wait_use_phone);
		order_wait_use_serial = (TextView) findViewById(R.id.order_wait_use_serial);
		order_wait_use_pay_type = (TextView) findViewById(R.id.order_wait_use_pay_type);
		order_wait_use_item_number = (TextView) findViewById(R.id.order_wait_use_item_number);
		order_wait_use_pay_date = (TextView) findViewById(R.id.order_wait_use_pay_date);
		order_wait_use_menoy_count = (TextView) findViewById(R.id.order_wait_use_menoy_count);
		order_info_exit = (Button) findViewById(R.id.order_info_exit);
		order_wait_use_cancel = (Button) findViewById(R.id.order_wait_use_cancel);
		order_info_exit.setOnClickListener(this);
		order_wait_use_cancel.setOnClickListener(this);
		// Shows the order's creation time at first; a successful profile reply later writes the
		// stylist's years into this same view.
		order_wait_use_time.setText(order.getCreateTime());
		order_wait_use_type.setText(order.getProductName());
		order_wait_use_menoy.setText(order.getTargetPrice());
		order_wait_use_serial.setText(order.getOrderCode());
		order_wait_use_phone.setText(order.getBuyerPhone());
		order_wait_use_item_number.setText(order.getTargetNums());
		// Reads getTargetPrice just like the price row, so the total row always shows the same
		// text as the price row.
		order_wait_use_menoy_count.setText(order.getTargetPrice());
		order_wait_use_pay_type.setText(order.getPayName());
		order_wait_use_pay_date.setText(order.getPayTime());
		// Runs last so the request is built from the order, user and location already set above;
		// the reply arrives later on hairDresserHandler.
		getDresserInfo();
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main looper and
	 * may update views directly. The server message is toasted on every successful connection, and
	 * a second toast follows when the code isn't "200".
	 */
	public Handler hairDresserHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				dresser = (User) map.get("user");
				Toast.makeText(UseInfoActivity.this, message, Toast.LENGTH_SHORT).show();
				if (code.equals("200")) {
					order_wait_use_name.setText("发型师"+dresser.getUsername());
					order_wait_use_time.setText(dresser.getUserYears()+"年");
					// A null order count shows as "0单"; otherwise the count is shown with 单
					// appended, e.g. a count of 12 becomes "12单".
					if (dresser.getOrderCount() == null) {
						order_wait_use_number.setText("0单");
					}else {
						order_wait_use_number.setText(dresser.getOrderCount()+"单");
					}
					order_wait_use_intr.setText(dresser.getDresserUserType()+"| "+"从业"
							+dresser.getUserYears()+"年");
					// Only a non-empty star string is parsed, e.g. "4.5" shows four and a half
					// stars; otherwise the bar keeps whatever rating it already had.
					if (dresser.getUserStar() != null && !dresser.getUserStar().equals("")) {
						ratingBar1.setRating(Float.parseFloat(dresser.getUserStar()));
					}
					// The image URL is URL_IMAGE_LOAD plus the icon path, passed with
					// R.drawable.head as the resource argument; the bitmap is set only when the
					// loader reports success with a non-null bitmap.
					ImageLoader.getInstance().loadImage(use_info_headfile, R.drawable.head, Urls.URL_IMAGE_LOAD+dresser.getUserHeadIcon(), new Handler() {
						public void handleMessage(android.os.Message msg) {
							if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
								Bitmap bmp = (Bitmap) msg.obj;
								if (bmp != null) {
									use_info_headfile.setImageBitmap(bmp);
								}
							}
						};
					});
				} else {
					Toast.makeText(UseInfoActivity.this,
							"获得的理发师信息错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UseInfoActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Handles the reply to the cancel request; on "200" it toasts the message and opens
	 * OrderInfoActivity with "number" set to 1, and since finish is not called this screen stays
	 * on the back stack.
	 */
	public Handler orderAddOrUpdateHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {// 请求成功
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				OrderService orderService = (OrderService) map.get("value");
				// 执行成功  
				if (code.equals("200")) {
					// 提示用户成功
					Toast.makeText(UseInfoActivity.this, message,
							Toast.LENGTH_SHORT).show();
					Intent it = new Intent(UseInfoActivity.this, OrderInfoActivity.class);
					it.putExtra("number", 1);
					startActivity(it);
				} else {
					// 失败
					Toast.makeText(UseInfoActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 网络错误
				Toast.makeText(UseInfoActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		};
	};

	// 获取理发师数据
	private void getDresserInfo() {
		JSONObject json = new JSONObject();
		JSONObject selectJson = new JSONObject();
		try {
			// The order's seller id selects which stylist is fetched, and the current longitude
			// and latitude go with it.
			selectJson.put("userId", order.getSellerId());
			selectJson.put("longitude",locationInfo.getLongitude());
			selectJson.put("latitude", locationInfo.getLatitude());
			json.put("token", "1");
			json.put("userId", user.getUserId());
			json.put("value", selectJson);
			// The body is one form-style field, json=<object>, where the object wraps the query
			// under "value" next to token and the caller's user id.
			String param = "json=" + json.toString();
			ConnectionManager.getManager().hairdresserMessage(param,
					hairDresserHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_info_exit:
			finish();
			break;
		case R.id.order_wait_use_cancel:
			// Builds the same envelope as getDresserInfo, but its "value" carries this order's id
			// and the orderState string "70".
			JSONObject json = new JSONObject();
			JSONObject selectJson = new JSONObject();
			try {
				selectJson.put("id", order.getOrderId());
				selectJson.put("orderState","70");
				json.put("token", "1");
				json.put("userId", user.getUserId());
				json.put("value", selectJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This call sits after the try block, so the request is sent even when building the
			// JSON threw part-way.
			String param = "json=" + json.toString();
			ConnectionManager.getManager().orderAddOrUpdate(param,
					orderAddOrUpdateHandler);
			break;
		default:
			break;
		}
	}
}
