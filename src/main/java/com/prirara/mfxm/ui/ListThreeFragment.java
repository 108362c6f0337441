/*
 * Shows the signed-in user's orders with order state 20 in a pull-to-refresh list, ten per page,
 * and opens UseInfoActivity for a tapped order. onCreateView sends the first-page request.
 * orderPageWaitUseHandler replaces list_waituse with page 1 and installs a new adapter, while
 * moreOrderPageWaitUseHandler appends later pages and advances pageNum. Pull gestures wait two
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
 * 待使用
 */
public class ListThreeFragment extends Fragment {
	private View view;

	private PullToRefreshListView info_list;
	private User user;
	private Order order;
	private List<Order> list_waituse;
	private List<String> list;
	private OrderAdapter adapter;

	/**
	 * Highest page loaded so far; getMoreAllOrder asks for pageNum + 1.
	 */
	private int pageNum = 1;

	/**
	 * Built on the thread that creates the fragment, so the pull callbacks post through it to
	 * reach the view from their worker threads.
	 */
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_one, null);
		user = AccountManager.getManager().getUser();
		order = new Order();
		list_waituse = new ArrayList<Order>();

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

								// The request is only sent here. list_waituse changes when
								// orderPageWaitUseHandler gets the reply, possibly after the post
								// below has run.
								SystemClock.sleep(2000);
								if(user != null)
									getAllOrder();
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Skips the call while nothing has loaded, when
										// list_waituse is empty and adapter is still null.
										if(!list_waituse.isEmpty())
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

										if(!list_waituse.isEmpty())
											adapter.notifyDataSetChanged();
										info_list.onRefreshComplete();
									}
								});
							}
						}).start();
					}
				});
		info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting one skips the list's header row: position 1 is index 0. Every row
				// opens the same screen whatever its status.
				order = list_waituse.get(position - 1);
				Intent it = new Intent(getActivity(),
						UseInfoActivity.class);
				it.putExtra("orderInfo",order);

				startActivity(it);


			}
		});
		if(user != null)
			getAllOrder();
		return view;
	}

	public Handler orderPageWaitUseHandler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			// Toasts and the adapter in both handlers take their context from the inflated view
			// rather than from getActivity().
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				String code = (String) params.get("code");
				String message = (String) params.get("message");
				// Taken before the code is checked, so list_waituse is replaced even on a non-200
				// reply.
				list_waituse = (List<Order>) params.get("value");
				if (code.equals("200")) {
					// A successful first page also shows the server's message.
					Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT)
							.show();
					// Resets paging so the next pull-up requests page 2.
					pageNum = 1;
					adapter = new OrderAdapter(view.getContext(),list_waituse);
					info_list.setAdapter(adapter);
				} else {
					Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
					Toast.makeText(view.getContext(), "网络错误,请检查网络设置",
							Toast.LENGTH_SHORT).show();
				}
		}

	};
	public Handler moreOrderPageWaitUseHandler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				String code = (String) params.get("code");
				String message = (String) params.get("message");
				List<Order> list_waituse_ = (List<Order>) params.get("value");
				// pageNum advances only on a non-empty page. An empty reply leaves it, so the same
				// page number is requested on the next pull.
				if (!list_waituse_.isEmpty()) {
					pageNum++;
				}
				// Appended before the code is checked, whatever the code.
				list_waituse.addAll(list_waituse_);

				if (code.equals("200")) {
					// Creates the adapter here if a next page arrives before any first page
					// installed one.
					if (adapter == null) {
						adapter = new OrderAdapter(view.getContext(),list_waituse);
						info_list.setAdapter(adapter);
					}
					adapter.setList(list_waituse);

					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(view.getContext(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 订单查询
	private void getAllOrder() {
		// Requests page 1 of ten orders filtered to orderState "20", the status that
		// ListOneFragment sends to UseInfoActivity. The reply goes to orderPageWaitUseHandler. A
		// JSONException is only printed and the request is still sent.
		JSONObject requestObj = new JSONObject(); // 根级
		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
			orderObj.put("orderState", "20");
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
				orderPageWaitUseHandler);
	}
	private void getMoreAllOrder() {
		// One past the last loaded page, e.g. 2 after a fresh first page;
		// moreOrderPageWaitUseHandler advances pageNum when the reply comes.
		int num = pageNum + 1;
		JSONObject requestObj = new JSONObject(); // 根级
		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
		orderObj.put("orderState", "20");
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
				moreOrderPageWaitUseHandler);
	}
}
