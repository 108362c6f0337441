/*
 * Seller-side order screen with two tabs, all orders and awaiting confirmation, over a nested
 * ViewPager of two list fragments. A message icon opens MessageListActivity. A tab's state is its
 * selected flag plus a red01 or black04 text color. onCreateView sets that state for page 0, and
 * onPageSelected sets it after each swipe. When a user is logged in, onCreateView and onResume
 * request order counts, and orderCounthandler writes them into the two tab texts.
 */
package com.prirara.mfxm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.MyFragmentPagerAdapter;
import com.prirara.mfxm.bean.OrderState;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersFragment extends Fragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private RelativeLayout orders_all_order, orders_wait_sure;
    private ImageView orders_msg;
    private ViewPager info_pager;
    private List<Fragment> list;
    private User user;
    private OrderState orderState;
    private TextView all_order_text, wait_sure_text;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view to the container.
        View view = inflater.inflate(R.layout.orders_fragment, null);
        user = AccountManager.getManager().getUser();
        orderState = new OrderState();
        orders_all_order = (RelativeLayout) view
                .findViewById(R.id.orders_all_order);
        orders_wait_sure = (RelativeLayout) view
                .findViewById(R.id.orders_wait_sure);
        all_order_text = (TextView) view.findViewById(R.id.all_order_text);
        wait_sure_text = (TextView) view.findViewById(R.id.wait_sure_text);
        orders_msg = (ImageView) view.findViewById(R.id.orders_msg);
        orders_all_order.setOnClickListener(this);
        orders_wait_sure.setOnClickListener(this);
        orders_msg.setOnClickListener(this);

        info_pager = (ViewPager) view.findViewById(R.id.orders_info_pager);
        list = new ArrayList<Fragment>();
        list.add(new OrdersListOneFragment());
        list.add(new OrdersListTwoFragment());
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getChildFragmentManager(), list);
        info_pager.setAdapter(adapter);
        info_pager.setOnPageChangeListener(this);

        // Matches case 0 of onPageSelected, because the pager opens on page 0.
        orders_all_order.setSelected(true);
        orders_wait_sure.setSelected(false);
        all_order_text.setTextColor(getResources().getColor(R.color.red01));
        wait_sure_text.setTextColor(getResources().getColor(R.color.black04));
        // When nobody is logged in, no request is sent and the tab texts keep their layout values.
        if (user != null) {
            getOrderCount();
        }
        return view;
    }

	@Override
	public void onClick(View arg0) {
		// The two tabs move the pager to page 0 or 1, the same indexes used when filling list.
		switch (arg0.getId()) {
		case R.id.orders_all_order:
			info_pager.setCurrentItem(0);
			break;
		case R.id.orders_wait_sure:
			info_pager.setCurrentItem(1);
			break;
		case R.id.orders_msg://消息中心
	        Intent it = new Intent(getActivity(), MessageListActivity.class);
	        startActivity(it);
			break;
		default:
			break; 
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Swaps the selected flag and the red/black text colors between the two tabs. Any index other
	 * than 0 or 1 changes nothing.
	 */
	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			orders_all_order.setSelected(true);
			orders_wait_sure.setSelected(false);
			all_order_text.setTextColor(getResources()
					.getColor(R.color.red01));
			wait_sure_text.setTextColor(getResources().getColor(
					R.color.black04));
			break;
		case 1:
			orders_all_order.setSelected(false);
			orders_wait_sure.setSelected(true);
			all_order_text.setTextColor(getResources().getColor(
					R.color.black04));
			wait_sure_text.setTextColor(getResources().getColor(
					R.color.red01));

			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (user != null) {
			getOrderCount();
		}
	}

	/**
	 * Same request shape as the buyer screen, but the nested key is sellerId. It is sent through
	 * ConnectionManager.buyerOrderCount, and the reply goes to orderCounthandler.
	 */
	private void getOrderCount() {
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			value.put("sellerId", user.getUserId());
			json.put("token", "1");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + json.toString();
		ConnectionManager.getManager().buyerOrderCount(param,
				orderCounthandler);
	}

	public Handler orderCounthandler = new Handler() {
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment has left its activity. Then getActivity
			// returns null, and the toast and resource calls below cannot run.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				orderState = (OrderState) map.get("value");
				if (code.equals("200")) {
					// The all-orders label always shows its count, even "全部(0)". The confirmation
					// label drops a zero count. For example, a getDaishiyong value of "2" gives
					// "待确认(2)", and "0" gives the plain "待确认".
					all_order_text.setText("全部(" + orderState.getAll() + ")");
					// Integer.parseInt throws if getDaishiyong is not a decimal string. A code
					// other than "200" updates nothing and shows no message.
					if (Integer.parseInt(orderState.getDaishiyong()) == 0) {
						wait_sure_text.setText("待确认");
					} else {
						wait_sure_text.setText("待确认("
								+ orderState.getDaishiyong() + ")");
					}
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
}
