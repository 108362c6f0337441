/*
 * Shows the signed-in user's orders of every status in a pull-to-refresh list, ten per page, and
 * opens a detail screen chosen by each order's service status. onCreateView builds the list, wires
 * the pull gestures and sends the first-page request. Replies arrive as messages:
 * orderPageSearchHandler handles page 1 and replaces the list, and moreOrderPageSearchHandler
 * appends later pages. list_all, adapter and pageNum are shared by those handlers, the pull
 * callbacks and the click listener. Each pull gesture runs on a worker thread that waits two
 * seconds, sends its request, then posts back through handler to end the refresh.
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
 * 全部
 */
public class ListOneFragment extends Fragment {
	private View view;

	private PullToRefreshListView info_list;
	private User user;
	private Order order;
	/**
	 * Orders shown in the list. A first-page reply replaces it wholesale and each next-page reply
	 * grows it. Index i holds the order drawn at list position i + 1.
	 */
	private List<Order> list_all;
	private Map<String, List<Order>> map;
	private OrderAdapter adapter;

	/**
	 * Built on the thread that creates the fragment, so posts through it run there; the pull
	 * callbacks use it to get off their worker thread before touching the view.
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

		list_all = new ArrayList<Order>();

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

								// getAllOrder only sends the request. The list changes when
								// orderPageSearchHandler receives the reply, which may come after
								// the post below has already run.
								SystemClock.sleep(2000);
								if(user != null)
									getAllOrder();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

										// While nothing has loaded, list_all is empty and adapter
										// is still null, so this check skips the call in that
										// state.
										if(!list_all.isEmpty())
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

										if(!list_all.isEmpty())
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
				// position counts the list's header row, so position - 1 indexes list_all: the
				// first order is position 1, index 0. The status is parsed as an integer, so a
				// non-numeric value throws NumberFormatException.
				int state = Integer.parseInt(list_all.get(position - 1).getServiceStatus().toString());
				order = list_all.get(position - 1);
				// Statuses not listed below, such as 30, reach default and open nothing.
				switch (state) {
					case 10:
						//点击待付款，进入待付款详情
						Intent it = new Intent(getActivity(),
								WaitPayDetailsActivity.class);
						it.putExtra("orderInfo",order);
						startActivity(it);
						break;
					case 20:
						//点击待使用，进入待使用详情
						Intent it1 = new Intent(getActivity(),
								UseInfoActivity.class);
						it1.putExtra("orderInfo",order);

						startActivity(it1);
						break;
					case 40:
						//点击待评价，进入待评价详情
						Intent it2 = new Intent(getActivity(),
								WaitCommentActivity.class);
						it2.putExtra("orderInfo",order);
						startActivity(it2);
						break;
					case 50:
						//点击售后，进入售后详情
						Intent it_after = new Intent(getActivity(),
								WaitCommentActivity.class);
						it_after.putExtra("orderInfo",order);
						startActivity(it_after);
						break;
					case 60:
						//点击已取消，进入已取消详情
						Intent it_cancle = new Intent(getActivity(),
								WaitPayDetailsActivity.class);
						it_cancle.putExtra("orderInfo",order);
						startActivity(it_cancle);
						break;
					case 70:
						//点击退款成功，进入退款成功详情
						Intent it3 = new Intent(getActivity(),
								WaitRefundActivity.class);
						it3.putExtra("orderInfo",order);
						startActivity(it3);
						break;
					case 80:
						//点击交易成功，进入交易成功详情
						Intent it4 = new Intent(getActivity(),
								WaitRefundActivity.class);
						it4.putExtra("orderInfo",order);
						startActivity(it4);
						break;
					default:
						break;
				}


			}
		});
		// With no signed-in user no request is sent and the list stays empty.
		if(user != null)
			getAllOrder();
		return view;
	}

	public Handler orderPageSearchHandler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			// Replies arriving after the fragment has left its activity are dropped, since the
			// toasts and adapter need that context.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				String code = (String) params.get("code");
				String message = (String) params.get("message");
				// The reply's list is taken before the code is checked, so list_all is replaced
				// even on a non-200 reply.
				list_all = (List<Order>) params.get("value");
				if (code.equals("200")) {
					// A fresh first page resets paging, so the next pull-up asks for page 2.
					pageNum = 1;
					adapter = new OrderAdapter(getActivity(),list_all);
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
	public Handler moreOrderPageSearchHandler = new Handler()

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
				List<Order> list_all_ = (List<Order>) params.get("value");
				// pageNum advances only on a page with orders. After page 1, a reply with orders
				// makes it 2, so the next request asks for page 3; an empty reply leaves it
				// unchanged, so the same page is requested again.
				if (!list_all_.isEmpty()) {
					pageNum++;
				}
				// Appended before the code is checked, so the page lands in list_all whatever the
				// code.
				list_all.addAll(list_all_);
				if (code.equals("200")) {
					// A next page can arrive before any first page installed an adapter; one is
					// then created over list_all.
					if (adapter == null) {
						adapter = new OrderAdapter(getActivity(),list_all);
						info_list.setAdapter(adapter);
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

	// 订单查询
	private void getAllOrder() {
		// Builds {token, userId, value:{pageSize, pageNum, order:{buyerId}}} with no status
		// filter, always for page 1, and sends it as the form parameter json=... with the reply
		// going to orderPageSearchHandler. A JSONException is only printed and the request still
		// goes out.
		JSONObject requestObj = new JSONObject(); // 根级

		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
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
				orderPageSearchHandler);
	}
	// 订单查询
	private void getMoreAllOrder() {
		// One past the last loaded page, e.g. 2 right after a fresh first page; pageNum itself
		// changes only when moreOrderPageSearchHandler gets the reply.
		int num = pageNum + 1;
		JSONObject requestObj = new JSONObject(); // 根级

		JSONObject valueObj = new JSONObject();
		JSONObject orderObj = new JSONObject();
		try {
			orderObj.put("buyerId", user.getUserId());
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
				moreOrderPageSearchHandler);
	}
}
