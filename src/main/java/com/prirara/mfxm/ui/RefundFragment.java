/*
 * Shows a paged list of the user's account records of serialType "30" in a pull-to-refresh list.
 * The first load and a pull-down both request page 1 through getAccountDetils, whose handler
 * replaces the list and sets a new adapter. A pull-up requests the next page through
 * getMoreAccountDetils, whose handler appends to list_details. Each pull starts a thread that
 * waits 2 s, sends the request and then posts back to the main thread to end the refresh spinner.
 * The spinner therefore stops once the request is sent, whether or not the reply has arrived.
 * pageNum is the shared page counter between the two paths.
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

public class RefundFragment extends Fragment{

	/**
	 * The user is read when the fragment is constructed. If it is null, nothing is requested on
	 * creation or on a pull.
	 */
	private User user = AccountManager.getManager().getUser();
	private PullToRefreshListView detils_lv;
	private List<AccountDetail> list_details;
	private ExpendDetilsAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.detils_item, null);
		list_details = new ArrayList<AccountDetail>();
		detils_lv = (PullToRefreshListView) view.findViewById(R.id.detils_lv);
		// BOTH turns on pull-down and pull-up, which map to the two callbacks below.
		detils_lv.setMode(PullToRefreshBase.Mode.BOTH);
		detils_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

	        @Override
	        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	            Log.e("TAG", "onPullDownToRefresh");
	            // The request is started from this worker thread. The replies still arrive on the
	            // main thread, because the reply handlers were created on it.
	            new Thread(new Runnable() {
	                @Override
	                public void run() {
	                    SystemClock.sleep(2000);
	                    if (user != null) {
	                        getAccountDetils();
	                    }
	                    // onRefreshComplete and notifyDataSetChanged must run on the UI thread, so
	                    // they are posted through handler.
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {
	                            // 在这里调用adapter的notifyDataSetChanged方法
	                            if (!list_details.isEmpty()) {
	                                adapter.notifyDataSetChanged();
	                            }
	                            detils_lv.onRefreshComplete();
	                        }
	                    });
	                }
	            }).start();
	        }

	        @Override
	        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	            Log.e("TAG", "onPullUpToRefresh");
	            new Thread(new Runnable() {
	                @Override
	                public void run() {
	                    SystemClock.sleep(2000);
	                    if (user != null) {
	                        getMoreAccountDetils();
	                    }
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {
	                        	// 在这里调用adapter的notifyDataSetChanged方法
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
		// The first page loads when the view is created, without waiting for a pull.
		if(user != null){
			getAccountDetils();
		}
		return view;
	}
	/**
	 * Created with the fragment, so it is bound to the main looper and runs posted Runnables on
	 * the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Page of the last request: reset to 1 by a full load and raised by 1 on each pull-up, e.g.
	 * two pull-ups after the first load ask for page 3.
	 */
	private int pageNum = 1;//page页数
	private void getAccountDetils() {
		pageNum = 1;
	    JSONObject json = new JSONObject();
	    JSONObject json_value = new JSONObject();
	    try {
	      json_value.put("ownerId", user.getUserId());
	      json_value.put("serialType", "30");//30 退款
	      // Page 1 is sent as the string "1", while getMoreAccountDetils sends pageNum as a
	      // number.
	      json_value.put("pageNum", "1");
	      json_value.put("pageSize", "10");
	      json.put("token", "200");
	      json.put("userId", user.getUserId());
	      json.put("value", json_value);
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    String values = "json=" + json.toString();
	    ConnectionManager.getManager().getAccountDetail(values,getAccountDetailHandler);
	  }
	private void getMoreAccountDetils() {
		// The counter advances before the request, so a failed or empty page is not asked for
		// again on the next pull.
		pageNum++;
	    JSONObject json = new JSONObject();
	    JSONObject json_value = new JSONObject();
	    try {
	      json_value.put("ownerId", user.getUserId());
	      json_value.put("serialType", "30");//30 退款
	      json_value.put("pageNum", pageNum);
	      json_value.put("pageSize", "10");
	      json.put("token", "200");
	      json.put("userId", user.getUserId());
	      json.put("value", json_value);
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    String values = "json=" + json.toString();
	    ConnectionManager.getManager().getAccountDetail(values,getMoreAccountDetailHandler);
	  }
	private Handler getAccountDetailHandler = new Handler() {
	    @SuppressWarnings("unchecked")
	    @Override
	    public void handleMessage(Message msg) {
	      // A reply that arrives after the fragment is detached is dropped, because a Toast and an
	      // adapter need the Activity.
	      if (getActivity() == null) {
	        return;
	      }
	      if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
	
	        Map<String, Object> map = (Map<String, Object>) msg.obj;
	
	        String code = (String) map.get("code");
	        String message = (String) map.get("message");
	        // The list is replaced before the code is checked, and the server message is shown
	        // whatever the code.
	        list_details = (List<AccountDetail>) map.get("value");
	        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	        if (code.equals("200")) {
	          adapter = new ExpendDetilsAdapter(getActivity(),
	        		  list_details);
	          detils_lv.setAdapter(adapter);
	        }
	      } else {
	        Toast.makeText(getActivity(),
	            "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
	      }
	    }
	  };

	  private Handler getMoreAccountDetailHandler = new Handler() {
	    @SuppressWarnings("unchecked")
	    @Override
	    public void handleMessage(Message msg) {
	      if (getActivity() == null) {
	        return;
	      }
	      if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
	
	        Map<String, Object> map = (Map<String, Object>) msg.obj;
	
	        String code = (String) map.get("code");
	        String message = (String) map.get("message");
	        List<AccountDetail> list = (List<AccountDetail>) map.get("value");
	        // New rows are appended before the code is checked, so they are kept in list_details
	        // even when the code is not "200".
	        list_details.addAll(list);
	        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	        if (code.equals("200")) {
	        	// adapter is still null if the first load never succeeded; in that case the
	        	// appended list gets a new adapter.
	        	if (adapter == null) {
	        		adapter = new ExpendDetilsAdapter(getActivity(), list_details);
	        		detils_lv.setAdapter(adapter);
	        	}
	        	// The adapter gets list_details again, which on the first-load path is already the
	        	// list it holds.
	        	adapter.setList(list_details);
	        	adapter.notifyDataSetChanged();
	        }
	      } else {
	        Toast.makeText(getActivity(),
	            "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
	      }
	    }
	  };
}
