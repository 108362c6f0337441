/*
 * Shows the current user's account detail rows in a pull-to-refresh list, loading page 1 when the
 * view is created and adding later pages on pull-up. Pull-down and pull-up each start a thread
 * that waits two seconds, sends a request, then posts back through handler to refresh the adapter
 * and close the refresh indicator. Replies arrive on two Handler fields: the first-page handler
 * replaces list_details and builds a new adapter, and the more handler appends to list_details and
 * moves pageNum on. No request is sent while AccountManager has no user.
 */
package com.prirara.mfxm.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.ExpendDetilsAdapter;
import com.prirara.mfxm.bean.AccountDetail;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpendFragment extends Fragment {
	private PullToRefreshListView detils_lv;
	private ExpendDetilsAdapter adapter;
	private User user;
	/**
	 * Each first-page reply replaces this object outright, while later pages are appended to it,
	 * so the adapter can hold an older list object than this field.
	 */
	private List<AccountDetail> list_details;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the refresh threads post
	 * their UI work through it so that list and adapter calls leave the worker thread.
	 */
	Handler handler = new Handler();
	/**
	 * Page counter for pull-up. getMoreAccountDetils asks for the page after it, and a successful
	 * reply moves it on, so the first pull-up asks for page 2.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.detils_item,null);

		list_details = new ArrayList<AccountDetail>();
		user = AccountManager.getManager().getUser();
		detils_lv = (PullToRefreshListView)view.findViewById(R.id.detils_lv);
		// BOTH turns on both callbacks below: pull-down reloads page 1, pull-up asks for the next
		// page.
		detils_lv.setMode(PullToRefreshBase.Mode.BOTH);
		detils_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								// Holds the refresh header or footer open for two seconds before
								// the request is sent.
								SystemClock.sleep(2000);
								if (user!=null) {
									getAccountDetils();
								}
								// The reply is handled by getAccountDetailHandler or
								// getMoreAccountDetailHandler; this post only redraws whatever
								// list_details holds now and ends the refresh.
								handler.post(new Runnable() {
									@Override
									public void run() {
										// adapter is only built by a reply handler, so the notify
										// is skipped while list_details is still the empty list
										// made in onCreateView.
										if (!list_details.isEmpty()) {
											adapter.notifyDataSetChanged();
										}
										// Runs even when user is null, so the spinner retracts
										// with no request sent.
										detils_lv.onRefreshComplete();
									}
								});
							}
						}).start();
			
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(2000);
								if (user!=null) {
									getMoreAccountDetils();
								}
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (!list_details.isEmpty()) {
											adapter.notifyDataSetChanged();
										}
										detils_lv.onRefreshComplete();
									}
								});
							}
						}).start();

			
			}
		});
		// First load when the view is built; a later user change is only picked up by a new
		// onCreateView.
		if (user!=null) {
			getAccountDetils();
		}
		
		return view;
	}
	
	/**
	 * Asks for page 1 with page size 10 and starts paging again from there.
	 */
	private void getAccountDetils(){
		// Because of this reset, a pull-down after two pull-ups makes the next pull-up ask for
		// page 2 again instead of page 4.
		pageNum = 1;
		JSONObject object = new JSONObject();
		JSONObject value_object = new JSONObject();
		
		try {
			value_object.put("ownerId", user.getUserId());
			value_object.put("serialType", "10,20,40,50");
			value_object.put("pageNum", "1");
			value_object.put("pageSize", "10");
			
			object.put("token", "");
			object.put("userId", user.getUserId());
			object.put("value", value_object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is a single form field, json=<JSON text>, with the request fields nested under
		// value.
		String jsonobject = "json=" + object.toString();
		
		ConnectionManager.getManager().getAccountDetail(jsonobject, getAccountDetailHandler);
	}
	
	/**
	 * Handles the page-1 reply: the reply's message is toasted on any successful connection, and
	 * only code "200" puts a fresh adapter on the list.
	 */
	public Handler getAccountDetailHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
		// A null activity means the fragment is detached; returning avoids a null context for the
		// Toast and adapter.
		if (getActivity() == null) {
			return;
		}
		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
			Map<String, Object> data = (Map<String, Object>) msg.obj;
			String code = (String) data.get("code");
			String message = (String) data.get("message");
			// list_details is swapped for the reply's list before the code is checked, so even a
			// non-"200" reply replaces the rows held here.
			list_details = (List<AccountDetail>) data.get("value");
			
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			if (code.equals("200")) {
				adapter = new ExpendDetilsAdapter(getActivity(), list_details);
				detils_lv.setAdapter(adapter);
			}
			
		} else {
			Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		};
	};
	/**
	 * Asks for the page after pageNum, so successive successful calls send 2, 3, 4 and so on. Here
	 * the page goes out as a number, while the first page goes out as the string "1".
	 */
	private void getMoreAccountDetils(){
		JSONObject object = new JSONObject();
		JSONObject value_object = new JSONObject();
		
		try {
			value_object.put("ownerId", user.getUserId());
			value_object.put("serialType", "10,20,40,50");
			value_object.put("pageNum", pageNum + 1);
			value_object.put("pageSize", "10");
			
			object.put("token", "");
			object.put("userId", user.getUserId());
			object.put("value", value_object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonobject = "json=" + object.toString();
		
		ConnectionManager.getManager().getAccountDetail(jsonobject, getMoreAccountDetailHandler);
	}
	
	// 获取更多账户明细数据
	public Handler getMoreAccountDetailHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
		if (getActivity() == null) {
			return;
		}
		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
			Map<String, Object> data = (Map<String, Object>) msg.obj;
			String code = (String) data.get("code");
			String message = (String) data.get("message");
			List<AccountDetail>list_details_1 = (List<AccountDetail>) data.get("value");
			// Rows are appended before the code is checked. The adapter is made here when no first
			// page has succeeded yet.
			list_details.addAll(list_details_1);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			if (code.equals("200")) {
				// The page counter moves on only for code "200", so a failed page is asked for
				// again on the next pull-up.
				pageNum++;
				if (adapter == null) {
					adapter = new ExpendDetilsAdapter(getActivity(), list_details);
					detils_lv.setAdapter(adapter);
				}
				// Hands the adapter the current list_details object, which the first-page handler
				// may have swapped out since this adapter was built.
				adapter.setList(list_details);
				adapter.notifyDataSetChanged();
			}
			
		} else {
			Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		};
	};

}
