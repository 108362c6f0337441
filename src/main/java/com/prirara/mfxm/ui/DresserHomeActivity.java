/*
 * Hosts three fragments for orders, items and me in a pager, with three tab areas above it. A tab
 * click only moves the pager. onPageSelected then marks the matching tab selected and colors its
 * label red while the other two turn grey, so tab state follows the page however it changes. The
 * back key is passed to UIHelper.appExitlfs.
 */
package com.prirara.mfxm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.MyFragmentPagerAdapter;
import com.prirara.mfxm.utils.UIHelper;
import com.prirara.mfxm.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class DresserHomeActivity extends  FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private RelativeLayout dressers_order;
	private RelativeLayout dressers_items;
	private RelativeLayout dressers_me;
	private TextView orders_text;
	private TextView items_text;
	private TextView mes_text;
	private MainViewPager pager;
	/**
	 * Page order here fixes the indexes 0, 1 and 2 used by onClick and onPageSelected.
	 */
	private List<Fragment>list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dresser_home);
		dressers_order=(RelativeLayout) findViewById(R.id.dressers_order);
		dressers_items=(RelativeLayout) findViewById(R.id.dressers_items);
		dressers_me=(RelativeLayout) findViewById(R.id.dressers_me);
		orders_text=(TextView) findViewById(R.id.orders_text);
		items_text=(TextView) findViewById(R.id.items_text);
		mes_text=(TextView) findViewById(R.id.mes_text);
		pager = (MainViewPager)findViewById(R.id.orders_pager);
		dressers_order.setOnClickListener(this);
		dressers_items.setOnClickListener(this);
		dressers_me.setOnClickListener(this);
	//ViewPager绑定ViewPagerAdapter
		list = new ArrayList<Fragment>();
		list.add(new OrdersFragment());
		list.add(new ItemsFragment());
		list.add(new MeDresserFragment());
		MyFragmentPagerAdapter adapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// These selections are overwritten by the onPageSelected(0) call just below, which gives
		// the first tab its selected look at start.
		dressers_order.setSelected(false);
		dressers_items.setSelected(false);
		dressers_me.setSelected(true);		 
		onPageSelected(0);
		// Repeats the label colors that onPageSelected(0) has already set.
		orders_text.setTextColor(this.getResources().getColor(R.color.red01));
		items_text.setTextColor(this.getResources().getColor(R.color.grey01));
		mes_text.setTextColor(this.getResources().getColor(R.color.grey01));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dresser_home, menu);
		return true;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Exactly one tab is selected and red for each of the three pages. Any other index leaves
		// the tabs unchanged.
		switch (pos) {
		case 0:
			dressers_order.setSelected(true);
			dressers_items.setSelected(false);
			dressers_me.setSelected(false);
			orders_text.setTextColor(this.getResources().getColor(R.color.red01));
			items_text.setTextColor(this.getResources().getColor(R.color.grey01));
			mes_text.setTextColor(this.getResources().getColor(R.color.grey01));
			break;
		case 1:
			dressers_order.setSelected(false);
			dressers_items.setSelected(true);
			dressers_me.setSelected(false);
			orders_text.setTextColor(this.getResources().getColor(R.color.grey01));
			items_text.setTextColor(this.getResources().getColor(R.color.red01));
			mes_text.setTextColor(this.getResources().getColor(R.color.grey01));
			break;
		case 2:
			dressers_order.setSelected(false);
			dressers_items.setSelected(false);
			dressers_me.setSelected(true);		 
			orders_text.setTextColor(this.getResources().getColor(R.color.grey01));
			items_text.setTextColor(this.getResources().getColor(R.color.grey01));
			mes_text.setTextColor(this.getResources().getColor(R.color.red01));
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		// Each tab maps to its page index. Moving the pager calls back into onPageSelected, which
		// restyles the tabs.
		switch (v.getId()) {
		case R.id.dressers_order:
			pager.setCurrentItem(0);
			break;
		case R.id.dressers_items:
			pager.setCurrentItem(1);
			break;
		case R.id.dressers_me:
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//全局退出应用程序
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.appExitlfs(DresserHomeActivity.this);
		}
		// Returns false for every key, the back key included, after the exit call.
		return false;
	}
	
	
	
}
