/*
 * Shows the current user's orders with order state 40 in a pull-to-refresh list and opens
 * WaitCommentActivity for a tapped order. onCreateView requests page 1 at once, pulling down
 * requests page 1 again, and pulling up asks for the next page. Each request goes out through
 * ConnectionManager, and its reply arrives as a Message on one of two Handlers. The first replaces
 * the list and adapter, the second appends to them, and both share pageNum, list_waitassess and
 * adapter with the refresh callbacks.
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

public class ListFourFragment extends Fragment {
	/**
	 * Last page loaded: set back to 1 by a successful first-page reply and raised by one for each
	 * non-empty next-page reply.
	 */
	private int pageNum = 1;
	private OrderAdapter adapter;
	private List<String> list;
	private List<Order> list_waitassess;
	private Order order;
	private User user;
	// 可下拉刷新的列表
	private PullToRefreshListView info_list;
	private View view;
	Handler handler =  new Handler();
	/**
	 * Created while the fragment is built, so handleMessage runs on that thread. A successful
	 * reply's map holds code, message and value. Code 200 swaps in the new order list, resets
	 * pageNum to 1 and builds a fresh adapter, while any other code only shows the message.
	 */
	public Handler orderPageWaitAssessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 接受message中信息
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				list_waitassess = (List<Order>) map.get("value");
				if (code.equals("200")) {
					Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
					pageNum = 1;
					adapter = new OrderAdapter(view.getContext(),list_waitassess);
					info_list.setAdapter(adapter);
					
				} else {
					Toast.makeText( view.getContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(view.getContext(),
						"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
	};
	public Handler moreOrderPageWaitAssessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 接受message中信息
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<Order> list_waitassess_ = (List<Order>) map.get("value");
				// 有新数据时页码加一
				if (!list_waitassess_.isEmpty()) {
					pageNum++;
				}
				// 将新加载的数据加入集合中
				list_waitassess.addAll(list_waitassess_);
				if (code.equals("200")) {
					// The adapter is built here only if no first-page reply has built one yet.
					// Otherwise the existing adapter is pointed at the grown list and refreshed.
					if (adapter == null) {
						adapter = new OrderAdapter(view.getContext(),list_waitassess);
						info_list.setAdapter(adapter);
					}
					adapter.setList(list_waitassess);
					adapter.notifyDataSetChanged();

				} else {
					Toast.makeText(view.getContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(view.getContext(),
						"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}

		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_one, null);
		user = AccountManager.getManager().getUser();
		order = new Order();
		list_waitassess = new ArrayList<Order>();

		info_list = (PullToRefreshListView) view.findViewById(R.id.info_list);

		// 设置模式 可下拉刷新 可以上拉加载更多
				info_list.setMode(PullToRefreshBase.Mode.BOTH);
		info_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				Log.e("TAG", "onPullDownToRefresh");
				// The worker thread waits two seconds and sends the page-1 request. It then posts
				// back through handler to refresh the adapter and close the refresh indicator,
				// while the request's own reply is delivered separately through
				// orderPageWaitAssessHandler.
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						SystemClock.sleep(2000);

				if(user != null){
				getAllOrder();
				}
				//更新界面
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(!list_waitassess.isEmpty()){
						
						adapter.notifyDataSetChanged();
					}
					//数据加载完成，让刷新栏消失
					info_list.onRefreshComplete();
					}
				});
				
				}
			}).start();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				Log.e("TAG", "onPullUpToRefresh");
				// Same sequence as the pull-down thread, but it requests the next page, whose
				// reply goes to moreOrderPageWaitAssessHandler.
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						SystemClock.sleep(2000);

				if(user != null){
				getMoreAllOrder();
				}
				//更新界面
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(!list_waitassess.isEmpty()){
						
						adapter.notifyDataSetChanged();
					}
					//数据加载完成，让刷新栏消失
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
				
				// Subtracts one so that list position 1 maps to order index 0, allowing for the
				// header row the pull-to-refresh list places before the items.
				order = list_waitassess.get(position-1);
				Intent it = new Intent(getActivity(), WaitCommentActivity.class);
					it.putExtra("orderInfo", order);
					startActivity(it);
				}

		});
		// With no logged-in user no request is sent and the list stays empty.
		if(user != null){
		getAllOrder();
		}
		return view;
	}

	/**
	 * Builds json={token, userId, value:{pageSize 10, pageNum 1, order:{buyerId, orderState 40}}}
	 * with the numbers written as strings, and names orderPageWaitAssessHandler as the reply
	 * target.
	 */
	private void getAllOrder(){
		JSONObject requestObj = new JSONObject();
		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
			//根据订单状态查询
			orderObj.put("orderState", "40");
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
		ConnectionManager.getManager().orderPageSearch(param, orderPageWaitAssessHandler);
	}
	private void getMoreAllOrder(){
		int pageNumber = pageNum + 1;
		JSONObject requestObj = new JSONObject();
		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
			//根据订单状态查询
			orderObj.put("orderState", "40");
			valueObj.put("pageSize", "10");
			// Here the page number goes in as a JSON number, such as 2, not as a string.
			valueObj.put("pageNum", pageNumber);
			valueObj.put("order", orderObj);
			requestObj.put("token", "1");
			requestObj.put("userId", user.getUserId());
			requestObj.put("value", valueObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObj.toString();
		ConnectionManager.getManager().orderPageSearch(param, moreOrderPageWaitAssessHandler);
	}
}
