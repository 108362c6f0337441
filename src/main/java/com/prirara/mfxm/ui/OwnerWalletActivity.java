/*
 * Hosts three wallet fragments in a ViewPager, under three header tabs. A tab click only moves the
 * pager. onPageSelected then marks the matching tab selected and red and the others black, so
 * swipes and clicks share one highlight path. onCreate also requests settlement counts through
 * ConnectionManager. hairerSettleCountHandler writes any nonzero count into the matching tab
 * label.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.MyFragmentPagerAdapter;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerWalletActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Read once in onCreate; getSettleCount sends its id.
	 */
	private User user;

	private RelativeLayout wallet_all;

	private RelativeLayout wallet_wait_account;

	private RelativeLayout wallet_accounted;

	/** 账户总信息内容 */
	private List<Fragment> list;

	/** 全部订单，待结算，已结算的pageview */
	private ViewPager info_pager;

	private TextView wallet_all_text;

	private TextView wallet_wait_text;

	private TextView wallet_accounted_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_owner_wallet);
		user = AccountManager.getManager().getUser();

		info_pager = (ViewPager) findViewById(R.id.account_info_pager);
		wallet_all = (RelativeLayout) findViewById(R.id.wallet_all_order);
		wallet_wait_account = (RelativeLayout) findViewById(R.id.wallet_wait_account);
		wallet_accounted = (RelativeLayout) findViewById(R.id.wallet_accounted);
		wallet_all_text = (TextView) findViewById(R.id.wallet_order_info);
		wallet_wait_text = (TextView) findViewById(R.id.wallet_wait_text);
		wallet_accounted_text = (TextView) findViewById(R.id.wallet_accounted_text);

		wallet_all.setOnClickListener(this);
		wallet_wait_account.setOnClickListener(this);
		wallet_accounted.setOnClickListener(this);

		// 账户信息三个界面
		list = new ArrayList<Fragment>();
		// List order fixes the pager positions 0, 1 and 2 that onClick and onPageSelected rely on.
		list.add(new OwnerWalletOne());
		list.add(new OwnerWalletTwo());
		list.add(new OwnerWalletThree());
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list);
		info_pager.setAdapter(adapter);
		info_pager.setOnPageChangeListener(this);
		// The tab state below repeats onPageSelected case 0 directly, so the header is right from
		// the start.
		info_pager.setCurrentItem(0);// 默认显示全部订单界面

		wallet_all.setSelected(true);
		wallet_wait_account.setSelected(false);
		wallet_accounted.setSelected(false);
		// Colour rule used throughout: the selected tab's text is red02 and the other two are
		// black04.
		wallet_all_text.setTextColor(getResources().getColor(R.color.red02));
		wallet_wait_text
				.setTextColor(getResources().getColor(R.color.black04));
		wallet_accounted_text.setTextColor(getResources().getColor(
				R.color.black04));
		
		//获取结算计数
		getSettleCount();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.owner_wallet, menu);
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/** 设置卖家钱包详情界面 */
	@Override
	public void onPageSelected(int position) {
		// Reached both by swipes and by onClick; the setCurrentItem in each case asks for the page
		// already showing.
		switch (position) {
		case 0:
			info_pager.setCurrentItem(0);
			wallet_all.setSelected(true);
			wallet_wait_account.setSelected(false);
			wallet_accounted.setSelected(false);
			wallet_all_text.setTextColor(getResources().getColor(R.color.red02));
			wallet_wait_text.setTextColor(getResources().getColor(R.color.black04));
			wallet_accounted_text.setTextColor(getResources().getColor(R.color.black04));
			break;
		case 1:
			info_pager.setCurrentItem(1);
			wallet_all.setSelected(false);
			wallet_wait_account.setSelected(true);
			wallet_accounted.setSelected(false);
			wallet_all_text.setTextColor(getResources().getColor(R.color.black04));
			wallet_wait_text.setTextColor(getResources().getColor(R.color.red02));
			wallet_accounted_text.setTextColor(getResources().getColor(R.color.black04));
			break;
		case 2:
			info_pager.setCurrentItem(2);
			wallet_all.setSelected(false);
			wallet_wait_account.setSelected(false);
			wallet_accounted.setSelected(true);
			wallet_all_text.setTextColor(getResources().getColor(R.color.black04));
			wallet_wait_text.setTextColor(getResources().getColor(R.color.black04));
			wallet_accounted_text.setTextColor(getResources().getColor(R.color.red02));
			break;
		default:
			break;
		}
	}

	/** 设置事件 */
	@Override
	public void onClick(View v) {
		// Only the page changes here; the highlight follows when the pager calls onPageSelected.
		switch (v.getId()) {
		// 全部账单
		case R.id.wallet_all_order:
			info_pager.setCurrentItem(0);
			break;
		// 待结算
		case R.id.wallet_wait_account:
			info_pager.setCurrentItem(1);
			break;
		// 已结算
		case R.id.wallet_accounted:
			info_pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取结算条目数
	 */
	public Handler hairerSettleCountHandler = new Handler() {
		// Reply to getSettleCount; msg.obj is read as a map whose "all", "need" and "had" strings
		// are counts for the three tabs.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> info = (Map<String, Object>) msg.obj;
				String code = (String) info.get("code");
				String message = (String) info.get("message");
				String all = (String) info.get("all");
				String need = (String) info.get("need");
				String had = (String) info.get("had");
				if (code.equals("200")) {
					// A count of "0" leaves the label's layout text in place, so only nonzero
					// counts are appended; e.g. all "5", need "0" gives "全部(5)" and an unchanged
					// second tab.
					if (!all.equals("0"))
						wallet_all_text.setText("全部("+all+")");
					if (!need.equals("0"))
						wallet_wait_text.setText("待结算("+need+")");
					if (!had.equals("0"))
						wallet_accounted_text.setText("已结算("+had+")");
				}
			} else {
				// A failed connection only shows a toast; the labels keep their current text.
				Toast.makeText(OwnerWalletActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Body shape: {"token":"200","userId":id,"value":{"hairId":id}}, sent as "json=" followed by
	 * that object.
	 */
	private void getSettleCount() {
		JSONObject obj0 = new JSONObject();
		JSONObject obj1 = new JSONObject();
		try {
			// user is set in onCreate before this runs, and the same id fills hairId and userId.
			obj1.put("hairId", user.getUserId());
			obj0.put("token", "200");
			obj0.put("userId", user.getUserId());
			obj0.put("value", obj1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String json = "json=" + obj0.toString();
		ConnectionManager.getManager().hairerSettleCount(json,
				hairerSettleCountHandler);
	}
}
