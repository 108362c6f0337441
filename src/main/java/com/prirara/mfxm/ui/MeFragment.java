/*
 * Builds the account tab. It reads the login state from AccountManager, shows the user name, and
 * asks ConnectionManager for three counts: order states, follows and distribution. Each reply
 * arrives on its own Handler field, which updates a label or the badge texts. The shared user
 * field must hold AccountManager's user before any request method runs, because every request is
 * built from user.getUserId(). Order counts are requested again in onStart and onResume so the
 * badges are redrawn when the tab returns to view, but follow and distribution counts are
 * requested only in onCreateView.
 */
package com.prirara.mfxm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.OrderState;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener {
	public static final int REFRESH = 100;
	private RelativeLayout my_order, wait_pay, wait_use, after_pay,wait_assess;
	private TextView person_info;
	private TextView user_name, my_rec, my_condition;
	private TextView point_wait_pay_text, point_wait_use_text,
			point_wait_assess_text;
	private TextView my_order_count;
	private RelativeLayout my_wallet, my_sales, my_concern,my_setting;
	Handler myHandler;
	private ImageView user_head;
	private User user;
	/**
	 * Holds the last order-state reply; buyerOrderCountHandler overwrites it on every successful
	 * connection, even when the reply code is not "200".
	 */
	private OrderState orderState;
	private Map<String, List<Order>> map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mefragment, null);
		// Gives user a non-null value before the login check; when logged in it is replaced by
		// AccountManager's user before any request reads it.
		user = new User();
		my_order = (RelativeLayout) view
				.findViewById(R.id.my_order);
		wait_pay = (RelativeLayout) view.findViewById(R.id.wait_pay);
		wait_use = (RelativeLayout) view.findViewById(R.id.wait_use);
		after_pay = (RelativeLayout) view.findViewById(R.id.after_pay);
		wait_assess = (RelativeLayout) view.findViewById(R.id.wait_assess);
		user_name = (TextView) view.findViewById(R.id.user_name);
		my_rec = (TextView) view.findViewById(R.id.my_rec);
		my_condition = (TextView) view.findViewById(R.id.my_condition);
		person_info = (TextView) view.findViewById(R.id.person_info);
		user_head = (ImageView) view.findViewById(R.id.user_head);
		my_concern = (RelativeLayout) view.findViewById(R.id.my_attention);
		my_sales = (RelativeLayout) view.findViewById(R.id.my_sales);
		my_wallet = (RelativeLayout) view.findViewById(R.id.my_wallet);
		my_setting = (RelativeLayout) view.findViewById(R.id.my_setting);
		point_wait_pay_text = (TextView) view
				.findViewById(R.id.point_wait_pay_text);
		point_wait_use_text = (TextView) view
				.findViewById(R.id.point_wait_use_text);
		point_wait_assess_text = (TextView) view
				.findViewById(R.id.point_wait_assess_text);
		my_order_count = (TextView) view.findViewById(R.id.my_order_count);
		// Logged in: all three count requests are sent here, and their results fill the labels
		// later, through the handlers, after this view has been returned.
		if (AccountManager.getManager().isLogin()) {
			user = AccountManager.getManager().getUser();
			user_name.setText(AccountManager.getManager().getUser().getUsername());
			getFansNum();
			buyerOrderCount();
			getRecCount();
		} else {
			// Logged out: default label texts and hidden badges, much like the state
			// onActivityResult restores after the settings screen returns result 1.
			user_name.setText("请登录");
			my_order_count.setText("我的订单");
			point_wait_pay_text.setVisibility(View.INVISIBLE);
			point_wait_use_text.setVisibility(View.INVISIBLE);
			point_wait_assess_text.setVisibility(View.INVISIBLE);
		}
		person_info.setOnClickListener(this);
		my_wallet.setOnClickListener(this);
		my_setting.setOnClickListener(this);
		my_sales.setOnClickListener(this);
		my_concern.setOnClickListener(this);
		my_order.setOnClickListener(this);
		wait_pay.setOnClickListener(this);
		wait_use.setOnClickListener(this);
		wait_assess.setOnClickListener(this);
		after_pay.setOnClickListener(this);

		// The name label has its own listener rather than going through onClick. Logged-in users
		// open the profile screen, and others open LoginActivity with request code 0, which
		// onActivityResult does not act on.
		user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountManager.getManager().isLogin()) {
					
					Intent intent = new Intent(getActivity(),PersonInfoActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					MeFragment.this.startActivityForResult(intent, 0);
				}
			}

		});
		// The head image is routed to onClick, whose switch has no case for its id, so a logged-in
		// click falls to default and a logged-out click opens login.
		user_head.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Every view registered with this listener passes this one login gate; the switch runs
		// only for a logged-in user, and everyone else gets a toast and the login screen.
		if (AccountManager.getManager().isLogin()) {
			switch (v.getId()) {
			case R.id.person_info:
				Intent person_info_intent = new Intent(getActivity(),
						PersonInfoActivity.class);
				startActivity(person_info_intent);
				break;
			// The number extra tells OrderInfoActivity which row was clicked: 0 for my_order, 1
			// for wait_pay, 2 for wait_use, 3 for wait_assess.
			case R.id.my_order:
				Intent i = new Intent(getActivity(), OrderInfoActivity.class);
				i.putExtra("number", 0);
				startActivity(i);
				break;
				
			case R.id.wait_pay:
				Intent i2 = new Intent(getActivity(), OrderInfoActivity.class);
				i2.putExtra("number", 1);
				startActivity(i2);
				break;
			case R.id.wait_use:
				Intent i3 = new Intent(getActivity(), OrderInfoActivity.class);
				i3.putExtra("number", 2);
				startActivity(i3);
				break;
			case R.id.wait_assess:
				Intent i4 = new Intent(getActivity(), OrderInfoActivity.class);
				i4.putExtra("number", 3);
				startActivity(i4);
				break;
			case R.id.after_pay:
				Intent i5 = new Intent(getActivity(), OrderAfterActivity.class);
				startActivity(i5);
				break;
			case R.id.my_wallet:
				Intent mywall_intent = new Intent(getActivity(),
						MyWalletActivity.class);
				startActivity(mywall_intent);
				break;
			case R.id.my_sales:
				Intent sale_intent = new Intent(getActivity(),
						MyDistribActivity.class);
				startActivity(sale_intent);
				break;
			// The my_concern field is bound to the my_attention id, so clicks on it land in this
			// case.
			case R.id.my_attention:
				Intent cocern_intent = new Intent(getActivity(),
						MyConcernActivity.class);
				startActivity(cocern_intent);
				break;
			case R.id.my_setting:
				Intent i_my_setting = new Intent(getActivity(),
						SettingActivity.class);
				// Started with request code 1 so onActivityResult can reset the labels when
				// SettingActivity answers with result code 1.
				startActivityForResult(i_my_setting, 1);
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(getActivity(), "亲,你还没有登陆哟~", Toast.LENGTH_SHORT).show();
			Intent it_login = new Intent(getActivity(), LoginActivity.class);
			startActivity(it_login);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with result 1 is handled: it clears the counts and hides the badges. Any
		// other result leaves the labels, and onStart and onResume refresh the name and order
		// counts afterwards.
		if (requestCode == 1 && resultCode == 1) {
			user_name.setText("请登陆");
			my_order_count.setText("我的订单");
			my_condition.setText("我的关注");
			my_rec.setText("我的分销");
			point_wait_pay_text.setVisibility(View.INVISIBLE);
			point_wait_use_text.setVisibility(View.INVISIBLE);
			point_wait_assess_text.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs every time the fragment becomes visible; together with onResume, a normal start
		// sends two order-count requests.
		if (AccountManager.getManager().isLogin()){
			user = AccountManager.getManager().getUser();
			user_name.setText(AccountManager.getManager().getUser().getUsername());
			buyerOrderCount();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AccountManager.getManager().isLogin()) {
			user = AccountManager.getManager().getUser();
			user_name.setText(AccountManager.getManager().getUser()
					.getUsername());
			buyerOrderCount();
		}
	}
	/**
	 	买家订单状态统计
	  */
	public Handler buyerOrderCountHandler = new Handler() {
		// Expects msg.obj to be a map with code, message and value, where value is an OrderState
		// whose counts are numeric strings.
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has left its activity; with no activity there
			// is nothing to update or toast, so the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				orderState = (OrderState) map.get("value");
				// Example: getAll "5", getDaizhifu "2" and the other two "0" give a label ending
				// in (5), a visible badge showing 2 and two hidden badges.
				if (code.equals("200")) {
					int all_num = Integer.parseInt(orderState.getAll());
					int wait_pay_num = Integer.parseInt(orderState
							.getDaizhifu());
					int wait_use_num = Integer.parseInt(orderState
							.getDaishiyong());
					int wait_assess_num = Integer.parseInt(orderState
							.getDaipingjia());
					// A zero total shows the bare label instead of "(0)".
					if (all_num > 0) {
						my_order_count.setText("我的订单(" + all_num + ")");
					} else {
						my_order_count.setText("我的订单");
					}
					if (wait_pay_num > 0) {
						// INVISIBLE rather than GONE keeps each badge's space in the layout, so
						// nothing shifts when a count drops to zero.
						point_wait_pay_text.setVisibility(View.VISIBLE);
						point_wait_pay_text.setText(String
								.valueOf(wait_pay_num));
					} else {
						point_wait_pay_text.setVisibility(View.INVISIBLE);
					}
					if (wait_use_num > 0) {
						point_wait_use_text.setVisibility(View.VISIBLE);
						point_wait_use_text.setText(String
								.valueOf(wait_use_num));
					} else {
						point_wait_use_text.setVisibility(View.INVISIBLE);
					}
					if (wait_assess_num > 0) {
						point_wait_assess_text.setVisibility(View.VISIBLE);
						point_wait_assess_text.setText(String
								.valueOf(wait_assess_num));
					} else {
						point_wait_assess_text.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// Any what value other than success is reported as a network error; a connected
				// reply with a non-"200" code is ignored without a message.
				Toast.makeText(getActivity(),
						"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Sends token, userId and a value object holding buyerId as a single json= parameter; the
	 * reply goes to buyerOrderCountHandler.
	 */
	private void buyerOrderCount() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			valueObject.put("buyerId", user.getUserId());

			requestObject.put("token", "1");
			requestObject.put("userId", user.getUserId());
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().buyerOrderCount(param,
				buyerOrderCountHandler);
	}
	/**
	 * 获取关注数量
	 */
	public Handler getFansNumHandler = new Handler() {
		// Puts value into the my_condition label as it arrives, with no parsing; only code "200"
		// changes the text, and other codes keep the previous text.
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String num = (String) map.get("value");
				if (code.equals("200")) {
					my_condition.setText("我的关注("+num+")");
				}
			} else {
				Toast.makeText(getActivity(),
						"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Asks for the follow count with followId set to the current user and watchedId empty; the
	 * reply goes to getFansNumHandler.
	 */
	private void getFansNum() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			valueObject.put("watchedId", "");
			valueObject.put("followId", user.getUserId());

			requestObject.put("token", "200");
			requestObject.put("userId", user.getUserId());
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().getFansNum(param, getFansNumHandler);
	}
	/**
	 * 分销数量
	 */
	public Handler getRecCountHandler = new Handler() {
		// Same flow as the follow handler, but writes into the my_rec label.
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				String num = (String) map.get("value");
				if (code.equals("200")) {
					my_rec.setText("我的分销("+num+")");
					
				}
			} else {
				Toast.makeText(getActivity(),
						"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Sends the current user's id both at the top level and inside value; the reply goes to
	 * getRecCountHandler.
	 */
	private void getRecCount() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			valueObject.put("userId", user.getUserId());

			requestObject.put("token", "1");
			requestObject.put("userId", user.getUserId());
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().getRecCount(param, getRecCountHandler);
	}
}
