/*
 * Shows the buyer's orders on four ViewPager pages (all, awaiting payment, awaiting use, awaiting
 * review), with a tab layout above each page. Tapping a tab goes through click to move the pager,
 * and swiping calls onPageSelected, which marks the matching tab. The first page comes from the
 * "number" intent extra. onCreate and onResume both call buyerOrderCount to send a count request
 * through ConnectionManager. The reply reaches buyerOrderCountHandler, which writes the counts
 * into the four tab labels. The user is read once in onCreate and reused for every request.
 */
package com.prirara.mfxm.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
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

public class OrderInfoActivity extends FragmentActivity implements 
ViewPager.OnPageChangeListener{
	private ViewPager order_pager;
	private RelativeLayout all_order,order_wait_pay,order_wait_use,order_wait_assess;
	private ImageView order_exit;
	private TextView all_order_info,myorder_wait_pay,myorder_wait_use,myorder_wait_assess;
	private List<Fragment> list;
	private User user;
    private OrderState orderState;
	private int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_info);
		user = AccountManager.getManager().getUser();
		orderState = new OrderState();
		// The caller must put an Integer extra named "number", normally 0 to 3, because the cast
		// unboxes it. Any other value opens page 0 and leaves every tab unselected.
		number = (Integer) getIntent().getSerializableExtra("number");
		order_pager = (ViewPager) findViewById(R.id.order_pager);
		all_order = (RelativeLayout) findViewById(R.id.order_all_order);
		order_exit = (ImageView) findViewById(R.id.order_exit);
		order_wait_pay = (RelativeLayout) findViewById(R.id.order_wait_pay);
		order_wait_use = (RelativeLayout) findViewById(R.id.order_wait_use);
		order_wait_assess = (RelativeLayout) findViewById(R.id.order_wait_assess);
		all_order_info = (TextView) findViewById(R.id.all_order_info);
		myorder_wait_pay = (TextView) findViewById(R.id.myorder_wait_pay);
		myorder_wait_use = (TextView) findViewById(R.id.myorder_wait_use);
		myorder_wait_assess = (TextView) findViewById(R.id.myorder_wait_assess);
		// The order of these adds fixes the page indexes 0 to 3 that click and onPageSelected both
		// rely on.
		list = new ArrayList<Fragment>();
		list.add(new ListOneFragment());
		list.add(new ListTwoFragment());
		list.add(new ListThreeFragment());
		list.add(new ListFourFragment());
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list);
		order_pager.setAdapter(adapter);
		order_pager.setOnPageChangeListener(this);
		
		// Calling the listener directly moves the pager to the requested page and selects its tab,
		// so the first screen matches the extra.
		onPageSelected(number);
		
		// onResume runs right after onCreate and sends the request again, so the labels are
		// refreshed each time the activity comes back to the front.
		buyerOrderCount();
	}
	
	/**
	 * Maps each tab's view id to the page index of its fragment in list. order_exit closes the
	 * activity instead.
	 */
	public void click(View view){
		switch (view.getId()) {
		case R.id.order_exit:
			finish();
			break;
		case R.id.order_all_order:
			order_pager.setCurrentItem(0);
			break;
		case R.id.order_wait_pay:
			order_pager.setCurrentItem(1);
			break;
		case R.id.order_wait_use:
			order_pager.setCurrentItem(2);
			break;
		case R.id.order_wait_assess:
			order_pager.setCurrentItem(3);
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order_info, menu);
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Runs both when the pager reports a swipe and when onCreate calls it. setCurrentItem does the
	 * moving in the onCreate case. Each case sets exactly one tab as selected so only that tab
	 * shows its selected state. Values outside 0 to 3 change nothing.
	 */
	@Override
	public void onPageSelected(int arg0) {
		order_pager.setCurrentItem(arg0);
		switch (arg0) {
		case 0:
			all_order.setSelected(true);
			order_wait_pay.setSelected(false);
			order_wait_use.setSelected(false);
			order_wait_assess.setSelected(false);
			break;
		case 1:
			all_order.setSelected(false);
			order_wait_pay.setSelected(true);
			order_wait_use.setSelected(false);
			order_wait_assess.setSelected(false);

			break;
		case 2:
			all_order.setSelected(false);
			order_wait_pay.setSelected(false);
			order_wait_use.setSelected(true);
			order_wait_assess.setSelected(false);

			break;
		case 3:
			all_order.setSelected(false);
			order_wait_pay.setSelected(false);
			order_wait_use.setSelected(false);
			order_wait_assess.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		buyerOrderCount();
	} 
	
    /**
     * 调用接口，获取买家订单数量
     */
    private void buyerOrderCount(){
    	// The body has token and userId at the top level and buyerId nested inside "value". It is
    	// sent as the single form field "json".
    	JSONObject json = new JSONObject();
    	JSONObject value = new JSONObject();
    	try {
    		value.put("buyerId", user.getUserId());
			json.put("token", "1");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	String param = "json="+json.toString();
    	// The reply arrives later as a Message on buyerOrderCountHandler, not as a return value.
    	ConnectionManager.getManager().buyerOrderCount(param, buyerOrderCountHandler);
    }
    
    
    /**
     * Expects msg.obj to be a map with "code", "message" and an OrderState under "value". A
     * network failure shows a fixed toast. A code other than "200" only shows the server message.
     */
    public Handler buyerOrderCountHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
    			Map<String, Object> map = (Map<String, Object>) msg.obj;
    			String code = (String) map.get("code");
    			String message = (String) map.get("message");
    			// The field is replaced before the code is checked, so a failed reply also
    			// overwrites the previous state.
    			orderState = (OrderState) map.get("value");
    			if (code.equals("200")) {
    				Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
    				// Each count must be a decimal string, because Integer.parseInt throws
    				// NumberFormatException on anything else, and on null.
    				int all_num = Integer.parseInt(orderState.getAll());
    				int wait_pay_num = Integer.parseInt(orderState.getDaizhifu());
    				int wait_use_num = Integer.parseInt(orderState.getDaishiyong());
    				int wait_assess_num = Integer.parseInt(orderState.getDaipingjia());
    				// A positive count is shown in the label, zero shows the plain label.
    				// For example, all_num 3 gives "全部(3)".
    				if (all_num > 0) {
    	    			all_order_info.setText("全部("+all_num+")");
					}else{
						all_order_info.setText("全部");
					}
    				if (wait_pay_num > 0) {
    					myorder_wait_pay.setText("待付款("+wait_pay_num+")");
					}else{
						myorder_wait_pay.setText("待付款");
					}
    				if (wait_use_num > 0) {
    					myorder_wait_use.setText("待使用("+wait_use_num+")");
					}else{
						myorder_wait_use.setText("待使用");
					}
    				if (wait_assess_num > 0) {
    					myorder_wait_assess.setText("待评价("+wait_assess_num+")");
					}else{
						myorder_wait_assess.setText("待评价");
					}
    			}else{
    				Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
    			}
			}else{  
				Toast.makeText(OrderInfoActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
    		
    	};
    };
    
}
