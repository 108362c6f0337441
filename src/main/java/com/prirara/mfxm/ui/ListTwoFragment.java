/*
 * Shows the signed-in user's orders with order state 10 in a pull-to-refresh list, ten per page,
 * and opens WaitPayDetailsActivity for a tapped order. onCreateView sends the first-page request.
 * orderPageWaitPayhHandler replaces list_waitpay with page 1 and installs a new adapter, while
 * moreOrderPageWaitPayhHandler appends later pages and advances pageNum. Pull gestures wait two
 * seconds on a worker thread, send the request, then post back through handler to end the refresh.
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
import com.prirara.mfxm.adapter.OrderAdapter;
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

/**
 * 待付款
 */
public class ListTwoFragment extends Fragment {
	private View view;

	private PullToRefreshListView info_list;
	private User user;
	private Order order;
	private List<Order> list_waitpay;
	private OrderAdapter adapter;
	/**
	 * Built on the thread that creates the fragment; the pull callbacks post through it to reach
	 * the view from their worker threads.
	 */
	Handler handler = new Handler();
	/**
	 * Highest page loaded so far; getMoreAllOrder asks for pageNum + 1.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_one, null);
		user = AccountManager.getManager().getUser();
		order = new Order();
		info_list = (PullToRefreshListView) view.findViewById(R.id.info_list);
		info_list.setMode(PullToRefreshBase.Mode.BOTH);
		info_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						new Thread(new Runnable() {
							@Override
							public void run() {

								// The request is only sent here. list_waitpay changes when
								// orderPageWaitPayhHandler gets the reply, possibly after the post
								// below has run.
								SystemClock.sleep(2000);
								if(user != null)
									getAllOrder();
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Skips the call while nothing has loaded, when
										// list_waitpay is empty and adapter is still null.
										if(!list_waitpay.isEmpty())
											adapter.notifyDataSetChanged();
										info_list.onRefreshComplete();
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
								if(user != null)
								getMoreAllOrder();
								handler.post(new Runnable() {
									@Override
									public void run() {

										if(!list_waitpay.isEmpty())
											adapter.notifyDataSetChanged();
										info_list.onRefreshComplete();
									}
								});
							}
						}).start();
					}
				});

		// Created before the first getAllOrder call and before onCreateView returns the view, so
		// the isEmpty checks in the pull callbacks find a list.
		list_waitpay = new ArrayList<Order>();

		info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the list's header row, so position 1 maps to index 0.
				order = list_waitpay.get(position - 1);
				Intent it = new Intent(getActivity(),
						WaitPayDetailsActivity.class);
				it.putExtra("orderInfo",order);
				startActivity(it);
			}
		});
		if(user != null)
			getAllOrder();
		return view;
	}

	public Handler orderPageWaitPayhHandler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			// Replies arriving after the fragment has left its activity are dropped, since the
			// toasts need that context.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				String code = (String) params.get("code");
				String message = (String) params.get("message");
				// Taken before the code is checked, so list_waitpay is replaced even on a non-200
				// reply.
				list_waitpay = (List<Order>) params.get("value");
				if (code.equals("200")) {
					// Resets paging so the next pull-up requests page 2.
					pageNum = 1;
					adapter = new OrderAdapter(view.getContext(),list_waitpay);
					info_list.setAdapter(adapter);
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
	public Handler moreOrderPageWaitPayhHandler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				String code = (String) params.get("code");
				String message = (String) params.get("message");
				List<Order> list_waitpay_ = (List<Order>) params.get("value");
				// pageNum advances only on a non-empty page. After page 1, a full page makes it 2,
				// so the next request asks for page 3; an empty reply leaves it, so the same page
				// is asked for again.
				if (!list_waitpay_.isEmpty()) {
					pageNum++;
				}
				// Appended before the code is checked, whatever the code.
				list_waitpay.addAll(list_waitpay_);
				if (code.equals("200")) {
					// Creates the adapter here if a next page arrives before any first page
					// installed one.
					if (adapter == null) {
						adapter = new OrderAdapter(view.getContext(),list_waitpay);
						info_list.setAdapter(adapter);
					}
					adapter.setList(list_waitpay);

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

	// 订单查询
	private void getAllOrder() {
		// Requests page 1 of ten orders filtered to orderState "10", the status that
		// ListOneFragment sends to WaitPayDetailsActivity. The reply goes to
		// orderPageWaitPayhHandler. A JSONException is only printed and the request is still sent.
		JSONObject requestObj = new JSONObject(); // 根级
		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
			orderObj.put("orderState", "10");
			valueObj.put("pageSize", "10");
			valueObj.put("pageNum", "1");
			valueObj.put("order", orderObj);

			requestObj.put("token", "1");
			requestObj.put("userId", user.getUserId());
			requestObj.put("value", valueObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObj.toString();
		ConnectionManager.getManager().orderPageSearch(param,
				orderPageWaitPayhHandler);
	}
	// 订单查询
	private void getMoreAllOrder() {
		// One past the last loaded page, e.g. 2 after a fresh first page;
		// moreOrderPageWaitPayhHandler advances pageNum when the reply comes.
		int num = pageNum + 1;
		JSONObject requestObj = new JSONObject(); // 根级
		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
			orderObj.put("orderState", "10");
			valueObj.put("pageSize", "10");
			valueObj.put("pageNum", num);
			valueObj.put("order", orderObj);

			requestObj.put("token", "1");
			requestObj.put("userId", user.getUserId());
			requestObj.put("value", valueObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObj.toString();
		ConnectionManager.getManager().orderPageSearch(param,
				moreOrderPageWaitPayhHandler);
	}
}
