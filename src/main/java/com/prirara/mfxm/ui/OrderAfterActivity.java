/*
 * Lists the logged-in user's orders in state "70" ten at a time, with pull-down to reload and
 * pull-up to fetch more, and opens WaitRefundActivity for a tapped order. getAllOrder and
 * getMoreAllOrder build the same query with different page numbers and share orderPageHandler,
 * which appends each reply to list_after and binds a new OrderAdapter. getAllOrder resets pageNum
 * and list_after, and getMoreAllOrder advances the page. MyRefreshListener runs either one on a
 * worker thread after a two-second pause, then posts back to the main thread to close the pull
 * indicator.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.OrderAdapter;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.view.MyListViewPullDownAndUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAfterActivity extends Activity implements View.OnClickListener {

	private MyListViewPullDownAndUp after_order_list;
	private ImageView order_after_exit;
	private OrderAdapter adapter;
	private User user = new User();
	/**
	 * Accumulates every page received since the last getAllOrder; the item click indexes into it.
	 */
	private List<Order> list_after = new ArrayList<Order>();

	/**
	 * Created on the main thread with the activity, so runnables posted from the refresh threads
	 * can update views.
	 */
	Handler handler = new Handler();

	/**
	 * Page last requested; incremented before each further request and reset to 1 on reload.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_after);
		user = AccountManager.getManager().getUser();
		after_order_list = (MyListViewPullDownAndUp) findViewById(R.id.after_order_list);
		after_order_list
				.setRefreshListener(new MyRefreshListener());
		order_after_exit = (ImageView) findViewById(R.id.order_after_exit);
		order_after_exit.setOnClickListener(this);
		after_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position is shifted down by one, so list position 1 opens list_after.get(0).
				Order order = list_after.get(arg2 - 1);
				Intent it = new Intent(OrderAfterActivity.this,
						WaitRefundActivity.class);
				// The order travels as an intent extra, so Order must be Serializable or
				// Parcelable.
				it.putExtra("orderInfo", order);
				startActivity(it);

			}
		});
		getAllOrder();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_after_exit:
			finish();
			break;
		}
	}

	private void getAllOrder() {
		// Resetting the list and page here means a reload discards earlier pages, and the reply is
		// appended to this fresh list.
		list_after = new ArrayList<Order>();
		pageNum = 1;
		JSONObject jsonO = new JSONObject();
		JSONObject jsonV = new JSONObject();
		JSONObject jsonT = new JSONObject();
		try {
			jsonT.put("buyerId", user.getUserId());
			// orderState "70" limits the query to that state, and buyerId limits it to the
			// logged-in user.
			jsonT.put("orderState", "70");
			jsonV.put("pageSize", "10");
			jsonV.put("pageNum", "1");
			jsonV.put("order", jsonT);
			jsonO.put("token", "1");
			jsonO.put("userId", user.getUserId());
			jsonO.put("value", jsonV);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + jsonO.toString();
		ConnectionManager.getManager().orderPageSearch(param,
				orderPageHandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler orderPageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The reply is appended before the code check, so first and later pages both grow
				// list_after.
				List<Order> list_after_ = (List<Order>) map.get("value");
				list_after.addAll(list_after_);
				if (code.equals("200")) {
					// A new adapter is bound on every successful reply, covering the whole
					// accumulated list.
					adapter = new OrderAdapter(OrderAfterActivity.this,
							list_after);
					after_order_list.setAdapter(adapter);

				}
			} else {
				Toast.makeText(OrderAfterActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		};
	};

	private void getMoreAllOrder() {
		// The page counter advances before the request, whether or not the reply holds items.
		// Example: after a reload pageNum is 1, so the first pull-up asks for page 2 and the
		// second for page 3.
		pageNum = pageNum + 1;
		JSONObject jsonO = new JSONObject();
		JSONObject jsonV = new JSONObject();
		JSONObject jsonT = new JSONObject();
		try {
			jsonT.put("buyerId", user.getUserId());
			jsonT.put("orderState", "70");
			jsonV.put("pageSize", "10");
			jsonV.put("pageNum", pageNum);
			jsonV.put("order", jsonT);
			jsonO.put("token", "1");
			jsonO.put("userId", user.getUserId());
			jsonO.put("value", jsonV);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + jsonO.toString();
		ConnectionManager.getManager().orderPageSearch(param,
				orderPageHandler);
	}

	class MyRefreshListener implements
			MyListViewPullDownAndUp.RefreshListener {
		// 下拉刷新
		@Override
		public void pullDownRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The two-second pause on the worker thread keeps the indicator visible
					// without blocking the UI.
					SystemClock.sleep(2000);
					getAllOrder();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// adapter stays null until the first successful reply, so notify is
							// skipped then while the indicator still closes.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							// 通知listview刷新数据完毕
							after_order_list.onPulldownRefreshComplete();
						}
					});
				}
			}).start();
		}

		@Override
		public void pullUpRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					SystemClock.sleep(2000);
					getMoreAllOrder();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							// 通知listview刷新数据完毕
							after_order_list.onPullupRefreshComplete();
							// Shown after every pull-up, whatever the reply contains.
							Toast.makeText(OrderAfterActivity.this, "数据添加完成",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}).start();
		}
	}

}
