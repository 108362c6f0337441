/*
 * Shows a completed order passed under "orderInfo", fills its rows, and requests the seller's
 * profile for the stylist card. onCreate then branches on the current user's type and the order's
 * service status: "40" shows the waiting-for-review title, while "50" shows the review-done title,
 * reveals the review panel and calls getCommonById, whose reply fills that panel from the first
 * evaluation returned. The confirm button opens CommentActivity with the order and the cancel
 * button finishes. order, user and locationInfo must be set before either request is built.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Evaluate;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单完成界面
 */
public class WaitCommentActivity extends Activity implements
		View.OnClickListener, Urls {
	private Order order;
	private TextView wait_comment_item_dresser;
	private TextView wait_comment_item_time;
	private TextView wait_comment_item_number;
	private TextView wait_comment_item_intr;
	private ImageView wait_common_dresser_head;
	private RatingBar ratingBar1;
	private TextView wait_comment_order_detils_type;
	private TextView wait_comment_order_detils_menoy;
	private TextView wait_comment_phone;
	private TextView wait_common_order_detils_serial;
	private TextView comment_order_detils_number;
	private TextView wait_common_order_count_menoy;
	private TextView order_state_title;
	private Button comment_order_cancel;
	private Button comment_order_sure;
	/**
	 * Starts as an empty User and is replaced by the User in the profile reply.
	 */
	private User dresser;
	private LocationInfo locationInfo = new LocationInfo();
	private User user;
	/**
	 * These views belong to the existing-review panel inside common_after_ll and are filled only
	 * by getEvaluatePageHandler.
	 */
	private ImageView after_users_head;
	private TextView after_users_phone;
	private TextView after_users_date;
	private ImageView after_image_comment01;
	private ImageView after_image_comment02;
	private TextView after_users_comment_content;
	private RatingBar ratingBar2;
	private LinearLayout common_after_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_comment);
		Intent it = getIntent();
		dresser = new User();
		// Must be read before getDresserInfo and the status checks below, which all read from the
		// order.
		order = (Order) it.getSerializableExtra("orderInfo");
		user = AccountManager.getManager().getUser();
		locationInfo = AccountManager.getManager().getLocation();
		comment_order_sure = (Button) findViewById(R.id.comment_order_sure);
		wait_comment_item_dresser = (TextView) findViewById(R.id.wait_comment_item_dresser);
		order_state_title = (TextView) findViewById(R.id.order_state_title);
		wait_comment_item_time = (TextView) findViewById(R.id.wait_comment_item_time);
		wait_comment_item_number = (TextView) findViewById(R.id.wait_comment_item_number);
		wait_comment_item_intr = (TextView) findViewById(R.id.wait_comment_item_intr);
		wait_common_dresser_head = (ImageView) findViewById(R.id.wait_common_dresser_head);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		// 不能修改评价等级
		ratingBar1.setEnabled(false);
		wait_comment_order_detils_type = (TextView) findViewById(R.id.wait_comment_order_detils_type);
		wait_comment_order_detils_menoy = (TextView) findViewById(R.id.wait_comment_order_detils_menoy);
		wait_comment_phone = (TextView) findViewById(R.id.wait_comment_phone);
		wait_common_order_detils_serial = (TextView) findViewById(R.id.wait_common_order_detils_serial);
		comment_order_detils_number = (TextView) findViewById(R.id.comment_order_detils_number);
		wait_common_order_count_menoy = (TextView) findViewById(R.id.wait_common_order_count_menoy);
		comment_order_cancel = (Button) findViewById(R.id.comment_order_cancel);
		common_after_ll = (LinearLayout) findViewById(R.id.common_after_ll);

		// 已有评论
		after_users_head = (ImageView) findViewById(R.id.after_users_head);
		after_image_comment01 = (ImageView) findViewById(R.id.after_image_comment01);
		after_image_comment02 = (ImageView) findViewById(R.id.after_image_comment02);
		after_users_phone = (TextView) findViewById(R.id.after_users_phone);
		after_users_date = (TextView) findViewById(R.id.after_users_date);
		after_users_comment_content = (TextView) findViewById(R.id.after_users_comment_content);

		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar_after_common);

		comment_order_sure.setOnClickListener(this);
		comment_order_cancel.setOnClickListener(this);
		wait_comment_order_detils_type.setText(order.getProductName());
		wait_comment_order_detils_menoy.setText(order.getTargetPrice());
		wait_common_order_detils_serial.setText(order.getOrderCode());
		wait_comment_phone.setText(order.getBuyerPhone());
		comment_order_detils_number.setText(order.getTargetNums());
		wait_common_order_count_menoy.setText(order.getTargetPrice());
		// Sent before the branch below, so the profile request goes out for every status; the
		// review request is added only for status "50".
		getDresserInfo();
		// For user type "1", status "50" makes both buttons visible, while "40" only changes the
		// title and leaves the buttons as the layout declares them; any other status changes
		// nothing.
		if (user.getUserType().equals("1")) {
			if (order.getServiceStatus().equals("40")) {
				order_state_title.setText("交易成功，等待评价");
			} else {
				if (order.getServiceStatus().equals("50")) {
					// 已评价
					order_state_title.setText("评价完成");
					common_after_ll.setVisibility(View.VISIBLE);
					comment_order_sure.setVisibility(View.VISIBLE);
					comment_order_cancel.setVisibility(View.VISIBLE);
					getCommonById();
				}
			}
		} else {
			// For every other user type, both "40" and "50" hide the buttons with INVISIBLE, so
			// they keep their space; only the title and, under "50", the review panel change.
			if (order.getServiceStatus().equals("40")) {
				order_state_title.setText("交易成功，等待评价");
				comment_order_sure.setVisibility(View.INVISIBLE);
				comment_order_cancel.setVisibility(View.INVISIBLE);
			} else {
				if (order.getServiceStatus().equals("50")) {
					// 已评价
					order_state_title.setText("评价完成");
					common_after_ll.setVisibility(View.VISIBLE);
					comment_order_sure.setVisibility(View.INVISIBLE);
					comment_order_cancel.setVisibility(View.INVISIBLE);
					getCommonById();
				}
			}

		}

	}

	/**
	 * Same flow as the profile handler in the pending-use screen, except that an empty order count
	 * also shows "0单" and a missing or empty star string resets the bar to 0 instead of leaving it
	 * unchanged.
	 */
	public Handler hairDresserHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				dresser = (User) map.get("user");
				System.out.println(dresser.toString());
				Toast.makeText(WaitCommentActivity.this, message,
						Toast.LENGTH_SHORT).show();
				if (code.equals("200")) {
					wait_comment_item_dresser.setText("发型师"
							+ dresser.getUsername());
					wait_comment_item_time.setText(dresser.getUserYears()
							+ "年");
					if (dresser.getOrderCount() == null
							|| dresser.getOrderCount().equals("")) {
						wait_comment_item_number.setText("0单");
					} else {
						wait_comment_item_number.setText(dresser
								.getOrderCount()
								+ "单");
					}
					wait_comment_item_intr.setText(dresser.getDresserUserType()
							+ "| " + "从业" + dresser.getUserYears() + "年");
					if (dresser.getUserStar() != null
							&& !dresser.getUserStar().equals("")) {
						ratingBar1.setRating(Float.parseFloat(dresser
								.getUserStar()));
					} else {
						ratingBar1.setRating(0);
					}
					// The head image uses R.drawable.barber as the resource argument, and the
					// bitmap is applied only on a successful, non-null download.
					ImageLoader.getInstance().loadImage(
							wait_common_dresser_head, R.drawable.barber,
							Urls.URL_IMAGE_LOAD + dresser.getUserHeadIcon(),
							new Handler() {
								public void handleMessage(android.os.Message msg) {
									if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
										Bitmap bmp = (Bitmap) msg.obj;
										if (bmp != null) {
											wait_common_dresser_head
													.setImageBitmap(bmp);
										}
									}
								};
							});
				} else {
					Toast.makeText(WaitCommentActivity.this, "获得的理发师信息错误",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(WaitCommentActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Handles an order-update reply; on "200" it toasts the message and opens OrderInfoActivity
	 * with no extras, and on any other code it only toasts the message.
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
					Toast.makeText(WaitCommentActivity.this, message,
							Toast.LENGTH_SHORT).show();
					Intent it = new Intent(WaitCommentActivity.this, OrderInfoActivity.class);
					startActivity(it);
				} else {
					// 失败
					Toast.makeText(WaitCommentActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 网络错误
				Toast.makeText(WaitCommentActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_order_sure:
			// Passes the whole Order under the key "order", which differs from the "orderInfo" key
			// this screen reads.
			Intent it = new Intent(WaitCommentActivity.this, CommentActivity.class);
			it.putExtra("order", order);
			startActivity(it);
			break;
		case R.id.comment_order_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	// 获取理发师数据
	private void getDresserInfo() {
		JSONObject json = new JSONObject();
		JSONObject selectJson = new JSONObject();
		try {
			// Same query as in the pending-use screen: the order's seller id plus the current
			// location, wrapped with token and user id under "value".
			selectJson.put("userId", order.getSellerId());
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

	// 已评论数据
	public Handler getEvaluatePageHandler = new Handler() {
		// Handles the reply to getCommonById: the map's "value" holds a list of Evaluate and only
		// its first entry is shown. A code other than "200" shows nothing, and a failed connection
		// toasts the network error.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {// 请求成功
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<Evaluate> list_evaluate = (List<Evaluate>) map
						.get("value");
				// 执行成功
				if (code.equals("200")) {
					// Only index 0 is read, although the request asks for up to ten entries.
					Evaluate evalu = list_evaluate.get(0);
					// Evaluator images arrive as one semicolon-separated string, e.g.
					// "a.jpg;b.jpg" splits into two paths.
					String[] image = evalu.getEvaluatorImg().split(";");
					// 设置值
					after_users_phone.setText(evalu.getEvaluatorName());
					after_users_date.setText(evalu.getCreateTimeStr());
					after_users_comment_content.setText(evalu.getContent());
					// The grade text is parsed as a float, e.g. "4" fills four stars.
					ratingBar2
							.setRating(Float.parseFloat(evalu.getGrade()));
					after_users_head = (ImageView) findViewById(R.id.after_users_head);
					// 加载图片
					after_image_comment01 = (ImageView) findViewById(R.id.after_image_comment01);
					after_image_comment02 = (ImageView) findViewById(R.id.after_image_comment02);
					ImageLoader.getInstance().loadImage(after_users_head, R.drawable.head,
							Urls.URL_IMAGE_LOAD + evalu.getEvaluatorHeadFile(), new Handler() {
								public void handleMessage(android.os.Message msg) {
									if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
										Bitmap bmp = (Bitmap) msg.obj;
										if (bmp != null) {
											after_users_head.setImageBitmap(bmp);
										}
									}
								};
							});
					// The first path is always loaded; when the string holds no semicolon, it is
					// the whole string.
					ImageLoader.getInstance().loadImage(after_image_comment01, R.drawable.head,
							Urls.URL_IMAGE_LOAD + image[0], new Handler() {
						public void handleMessage(android.os.Message msg) {
									if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
										Bitmap bmp = (Bitmap) msg.obj;
										if (bmp != null) {
											after_image_comment01.setImageBitmap(bmp);
										}
									}
								};
							});
					// The second image loads only when exactly two paths were found. One path, or
					// three or more, hides the second view with GONE so it takes no space: "a.jpg"
					// gives length 1 and "a;b;c" gives 3, and both hide it.
					if(image.length==2){
						ImageLoader.getInstance().loadImage(after_image_comment02, R.drawable.head,
								Urls.URL_IMAGE_LOAD + image[1], new Handler() {
									public void handleMessage(android.os.Message msg) {
										if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
											Bitmap bmp = (Bitmap) msg.obj;
											if (bmp != null) {
												after_image_comment02.setImageBitmap(bmp);
											}
										}
									};
								});
					}else{
						after_image_comment02.setVisibility(View.GONE);
					}
				}
			} else {
				Toast.makeText(WaitCommentActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		};
	};

	// 取得已有评论
	private void getCommonById() {
		JSONObject json = new JSONObject();
		JSONObject pageJson = new JSONObject();
		JSONObject whereJson = new JSONObject();
		try {
			// The filter matches evaluations whose passiveId is this order's id.
			whereJson.put("passiveId", order.getOrderId());

			// Asks for page 1 with up to 10 entries, with the filter nested under the "order" key
			// of the page object.
			pageJson.put("pageNum", "1");
			pageJson.put("pageSize", "10");
			pageJson.put("order", whereJson);

			json.put("token", "1");
			json.put("userId", user.getUserId());
			json.put("value", pageJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent after the try block, so after a JSON error the request still goes out with whatever
		// was built.
		String param = "json=" + json.toString();
		ConnectionManager.getManager().getEvaluatePage(param,
				getEvaluatePageHandler);
	}
}
