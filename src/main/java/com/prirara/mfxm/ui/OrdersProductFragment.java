/*
 * Shows the current user's products in a pull-to-refresh grid and opens ProductionAddActivity to
 * add one. onCreateView reads the user and location from AccountManager and wires the grid's two
 * refresh callbacks. When a user id and a location are present, it sends a request through
 * ConnectionManager. The reply arrives at getProductionInfoHandler on the main thread, which
 * replaces list_pro and sets a new ProductAdapter on the grid. Returning from the add screen with
 * result code 1 sends the same request again.
 */
package com.prirara.mfxm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.ProductAdapter;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersProductFragment extends Fragment implements View.OnClickListener {

	/**
	 * Backing list for adapter; it starts empty and is replaced by the "list_pro" entry of each
	 * successful reply.
	 */
	private List<String> list_pro;

	private TextView add_new_product;

	/** 下拉刷新列表 */
	private PullToRefreshGridView order_list;

	private LocationInfo locationInfo;

	private User user;

	private ProductAdapter adapter;

	/**
	 * Created with the fragment on the main thread, so Runnables posted here from worker threads
	 * run where views may be touched.
	 */
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.order_product_fragment, null);

		list_pro = new ArrayList<String>();
		user = AccountManager.getManager().getUser();
		locationInfo = AccountManager.getManager().getLocation();

		// 初始化控件
		add_new_product = (TextView) view.findViewById(R.id.add_new_product);

		add_new_product.setOnClickListener(this);

		order_list = (PullToRefreshGridView) view
				.findViewById(R.id.order_product_gv);

		order_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {// 设置更新的列表

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The two-second sleep runs on a new thread so the pull indicator stays
						// visible without blocking the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(2000);
								// Same guard as the first load: no request goes out unless the
								// user, its id and the location are all set.
								if (user != null && user.getUserId() != null && locationInfo != null)
									getProduction();
								handler.post(new Runnable() {
									@Override
									public void run() {
										// The adapter is only created by a "200" reply, so notify
										// runs only when there is data; onRefreshComplete runs
										// either way so the indicator stops.
										if (!list_pro.isEmpty()) // 数据不为空时刷新列表
											adapter.notifyDataSetChanged();
										order_list.onRefreshComplete();
									}
								});
							}
						}).start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-up sends no request; it only waits two seconds, redraws the current
						// list if it has items and ends the refresh.
						new Thread(new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(2000);
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (!list_pro.isEmpty()) // 数据不为空时刷新列表
											adapter.notifyDataSetChanged();
										order_list.onRefreshComplete();
									}
								});
							}
						}).start();
					}
				});

		// First load; without a user id or location the grid stays empty until a pull-down or a
		// return from the add screen.
		if (user != null && user.getUserId() != null && locationInfo != null)
			getProduction();

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_product:// 新增发式
			Intent it = new Intent(getActivity(), ProductionAddActivity.class);
			// Request code 0 is the one matched in onActivityResult.
			startActivityForResult(it, 0);
			break;
		default:
			break;
		}
	}

	/*
	 * 获取发式
	 */
	private void getProduction() {
		// Body shape:
		// {"token":"1","userId":id,"value":{"userId":id,"longitude":lon,"latitude":lat}}, sent as
		// the form text "json=" followed by that object.
		JSONObject request = new JSONObject();
		JSONObject value = new JSONObject();

		try {
			value.put("userId", user.getUserId());
			value.put("longitude", locationInfo.getLongitude());
			value.put("latitude", locationInfo.getLatitude());
			request.put("token", "1");
			request.put("userId", user.getUserId());
			request.put("value", value);
		} catch (JSONException e) {
			// A JSONException is only logged, so whatever was put before it is still sent.
			e.printStackTrace();
		}

		String json = "json=" + request.toString();
		ConnectionManager.getManager().hairdresserMessage(json,
				getProductionInfoHandler);
	}

	/**
	 * 获取发式响应
	 */
	public Handler getProductionInfoHandler = new Handler() {
		// Runs on the main thread with ConnectionManager's reply; msg.obj is read as a map holding
		// "code", "message" and "list_pro".
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached; with no activity there is no
			// context for the adapter or Toast, so it is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> info = (Map<String, Object>) msg.obj;
				String code = (String) info.get("code");
				String message = (String) info.get("message");
				// list_pro is replaced before the code check, so the pull-refresh emptiness test
				// always sees the latest reply.
				list_pro = (List<String>) info.get("list_pro");
				if (code.equals("200")) {
					// A new adapter is set rather than notifying the old one, because the list
					// object itself was replaced.
					adapter = new ProductAdapter(getActivity(), list_pro);
					order_list.setAdapter(adapter);
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/*
	 * 上传新发式
	 */
	private void updateProduction() {
		// Same envelope as getProduction, but the inner value carries only userId; the reply goes
		// to getProductionUpdateHandler.
		JSONObject request = new JSONObject();
		JSONObject value = new JSONObject();

		try {
			value.put("userId", user.getUserId());
			request.put("token", "1");
			request.put("userId", user.getUserId());
			request.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String json = "json=" + request.toString();
		ConnectionManager.getManager().getProductionUpdate(json,
				getProductionUpdateHandler);
	}

	/**
	 * 上传发式响应
	 */
	private Handler getProductionUpdateHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> info = (Map<String, Object>) msg.obj;
				String code = (String) info.get("code");
				// Only code "200" gives feedback; other codes on a successful connection show
				// nothing.
				if (code.equals("200")) {
					Toast.makeText(getActivity(), "上传成功~", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * Only result code 1 from the add screen reloads the list; any other result, including a
	 * cancel, leaves the grid as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 新增发式成功后刷新列表
		if (requestCode == 0 && resultCode == 1)
			getProduction();
	}

}
