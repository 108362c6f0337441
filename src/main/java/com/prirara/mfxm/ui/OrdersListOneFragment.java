/*
 * Shows the seller's orders in a pull-to-refresh list and opens a detail screen chosen by each
 * order's service status. Page one is requested when the view is created and again on pull-down,
 * and pull-up asks for the page after pageNum. Requests go through
 * ConnectionManager.orderPageSearch, and the replies come back as Messages on one of two Handlers.
 * The first-page handler replaces list_all and installs a new adapter, while the more handler
 * appends to list_all and advances pageNum. So list_all, adapter and pageNum are shared by both
 * handlers and by the refresh callbacks.
 */
package com.prirara.mfxm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.OrdersListAdapter;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersListOneFragment extends Fragment {
	private PullToRefreshListView orders_list;
	private OrdersListAdapter adapter;
	private User user;
	private List<Order> list_all;
	private Order order;

	/**
	 * Refresh worker threads post their adapter update and onRefreshComplete through this handler,
	 * because views may only be touched on the thread that owns them.
	 */
	Handler handler = new Handler(); // 关联Main线程,运行在Main线程中.

	// 加载更多时候需要使用

	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.orderlist_fragment, null);
		order =  new Order();
		list_all = new ArrayList<Order>();
		user = AccountManager.getManager().getUser();
		orders_list = (PullToRefreshListView) view
				.findViewById(R.id.orders_list);
		// BOTH turns on both gestures: pull-down reloads page one and pull-up asks for the next
		// page.
		orders_list.setMode(PullToRefreshBase.Mode.BOTH);
		orders_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						new Thread(new Runnable() {

							@Override
							public void run() {

								// This runs on a new worker thread, so the two-second pause does
								// not block the UI.
								SystemClock.sleep(2000);
								//此处加载下拉刷新数据
								if (user != null) {
									getDresserAllOrder();
								}
								// This is posted even when no request was made because user is
								// null, so the refresh indicator is always dismissed on the main
								// thread.
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (!list_all
												.isEmpty()) {// 数据不为空才刷新
											adapter.notifyDataSetChanged();
										}
										orders_list.onRefreshComplete();
									}
								});
							}
						}).start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						new Thread(new Runnable() {

							@Override
							public void run() {
								SystemClock.sleep(2000);
								//此处加载上拉刷新数据
								if (user != null) {
									// This asks for page pageNum + 1, and pageNum itself only
									// moves when a reply brings orders.
									getMoreDresserAllOrder();
								}
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (!list_all
												.isEmpty()) {// 数据不为空才刷新
											adapter.notifyDataSetChanged();
										}
										orders_list.onRefreshComplete();
									}
								});
							}
						}).start();
					}
				});
		orders_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 按订单状态打开对应的详情界面
						order = list_all.get(position - 1);
						// List positions are one ahead of list_all, so position - 1 picks the
						// tapped order. Status 20 opens DresserSureOrderActivity, 40 and 50 open
						// WaitCommentActivity, 10 and 60 open WaitPayDetailsActivity, and 70 and
						// 80 open WaitRefundActivity. Any other status opens nothing, and each
						// screen gets the Order under the extra "orderInfo".
						if(list_all.get(position - 1).getServiceStatus().equals("20")){
							Intent it = new Intent(getActivity(),DresserSureOrderActivity.class);
							it.putExtra("orderInfo", order);
							startActivity(it);
						}else if(list_all.get(position - 1).getServiceStatus().equals("40")){
							Intent it = new Intent(getActivity(),WaitCommentActivity.class);
							it.putExtra("orderInfo", order);
							startActivity(it);
						}else if(list_all.get(position - 1).getServiceStatus().equals("50")){
							Intent it = new Intent(getActivity(),WaitCommentActivity.class);
							it.putExtra("orderInfo", order);
							startActivity(it);
						}else if(list_all.get(position - 1).getServiceStatus().equals("60")){
							Intent it = new Intent(getActivity(),WaitPayDetailsActivity.class);
							it.putExtra("orderInfo", order);
							startActivity(it);
						}else if(list_all.get(position - 1).getServiceStatus().equals("10")){
							Intent it = new Intent(getActivity(),WaitPayDetailsActivity.class);
							it.putExtra("orderInfo", order);
							startActivity(it);
						}else if(list_all.get(position - 1).getServiceStatus().equals("70")){
							Intent it = new Intent(getActivity(),WaitRefundActivity.class);
							it.putExtra("orderInfo", order);
							startActivity(it);
						}else if(list_all.get(position - 1).getServiceStatus().equals("80")){
							Intent it = new Intent(getActivity(),WaitRefundActivity.class);
							it.putExtra("orderInfo", order);
							startActivity(it);
						}
					}
				});

		// The first page is loaded as soon as the view exists, but only when AccountManager
		// returned a user, because the request needs user.getUserId().
		if (user != null) {
				getDresserAllOrder();
		}
		return view;
	}

	/**
	 * Handles the reply to a page-one request, from both the initial load and pull-down.
	 */
	public Handler orderDresserPageSearchHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached; without an activity there is no
			// context for a Toast or an adapter, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {// 联网成功之后
				// The reply is a map with "code" and "message" strings and a "value" list of
				// orders.
				Map<String, Object> maps = (Map<String, Object>) msg.obj;

				String code = (String) maps.get("code");
				String message = (String) maps.get("message");
				// list_all is replaced before the code is checked, so a reply that is not 200
				// still swaps the list, without building a new adapter.
				list_all = (List<Order>) maps.get("value");

				if (code.equals("200")) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
							.show();
					// Resetting to 1 makes the next pull-up ask for page 2.
					pageNum = 1;
					adapter = new OrdersListAdapter(getActivity(), list_all);
					orders_list.setAdapter(adapter);
				} else {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Handles the reply to a next-page request from pull-up.
	 */
	public Handler moreOrderDresserPageSearchHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {// 联网成功之后
				Map<String, Object> maps = (Map<String, Object>) msg.obj;

				String code = (String) maps.get("code");
				String message = (String) maps.get("message");

				List<Order> more_list = (List<Order>) maps.get("value");
				// For example, if pageNum is 1 and page 2 returns orders, pageNum becomes 2 and
				// the next request asks for page 3. An empty page leaves pageNum unchanged, so the
				// same page is asked for again.
				if (!more_list.isEmpty()) {
					pageNum = pageNum + 1;
				}
				// The new orders are appended before the code is checked.
				list_all.addAll(more_list);

				if (code.equals("200")) {
					// Builds the adapter here when no successful page-one reply has created one
					// yet.
					if (adapter == null) {
						adapter = new OrdersListAdapter(getActivity(), list_all);
						orders_list.setAdapter(adapter);
					}
					adapter.setList(list_all);
					adapter.notifyDataSetChanged();
				} else {

					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Builds a request for page one of ten orders filtered only by sellerId. The nesting is token,
	 * userId and value, where value holds pageSize, pageNum and order.
	 */
	private void getDresserAllOrder() {
		JSONObject orderJson = null;
		JSONObject jsonInput = null;
		
		JSONObject requestJsonInput = new JSONObject();
		try {
			//分页参数查询所有订单
						orderJson = new JSONObject();
						orderJson.put("sellerId", user.getUserId());
						jsonInput = new JSONObject();
						jsonInput.put("pageSize", "10"); // 每页条数
						jsonInput.put("pageNum", "1"); //页码
						jsonInput.put("order", orderJson);
			
			requestJsonInput.put("token", "1");
			requestJsonInput.put("userId", user.getUserId());
			requestJsonInput.put("value", jsonInput);

		} catch (JSONException e) {

			// A JSONException is only printed, and the request is still sent with whatever fields
			// were put before it.
			e.printStackTrace();
		}
		// The serialized request is sent as a json= form value, and the reply is routed to
		// orderDresserPageSearchHandler.
		String jsonStr = "json=" + requestJsonInput.toString();
		ConnectionManager.getManager().orderPageSearch(jsonStr,
				orderDresserPageSearchHandler);

	}
	
	
	
	/**
	 * Same request as getDresserAllOrder, but for page pageNum + 1, with the reply routed to
	 * moreOrderDresserPageSearchHandler.
	 */
	private void getMoreDresserAllOrder() {
		JSONObject orderJson =null;
		JSONObject jsonInput =null;
		
		JSONObject requestJsonInput = new JSONObject();
		try {
			//分页参数查询所有订单
						
						orderJson = new JSONObject();
						orderJson.put("sellerId", user.getUserId());
						jsonInput = new JSONObject();
						jsonInput.put("pageSize", "10"); // 每页条数
						// Here the page number goes in as an int, while the page-one request sends
						// the string "1".
						jsonInput.put("pageNum", pageNum +1); //页码
						jsonInput.put("order", orderJson);

			requestJsonInput.put("token", "1");
			requestJsonInput.put("userId", user.getUserId());
			requestJsonInput.put("value", jsonInput);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		String jsonStr = "json=" + requestJsonInput.toString();
		ConnectionManager.getManager().orderPageSearch(jsonStr,
				moreOrderDresserPageSearchHandler);

	}
	
	
}
