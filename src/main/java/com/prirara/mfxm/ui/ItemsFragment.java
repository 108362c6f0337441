/*
 * Splits the orders screen into two pages, OrdersItemFragment and OrdersProductFragment, inside a
 * ViewPager with two header tabs above it. Tapping a tab moves the pager, and the pager's
 * onPageSelected callback marks that tab selected. It colors that tab's label red01 and the other
 * black04, so swipes and taps share one highlight path.
 */
package com.prirara.mfxm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemsFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{
     private RelativeLayout orders_item_rl01,orders_item_rl02;
	private TextView orders_item_text,orders_product_text;
	 private ViewPager item_pager;
	 private List<Fragment> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.orders_item_fragment, null);
		orders_item_rl01 = (RelativeLayout) view.findViewById(R.id.orders_item_rl01);
		orders_item_rl02 = (RelativeLayout) view.findViewById(R.id.orders_item_rl02);
		orders_item_text = (TextView) view.findViewById(R.id.orders_item_text);
		orders_product_text = (TextView) view.findViewById(R.id.orders_product_text);
		item_pager = (ViewPager) view.findViewById(R.id.orders_item_pager);
		orders_item_rl01.setOnClickListener(this);
		orders_item_rl02.setOnClickListener(this);
		
		list = new ArrayList<Fragment>();
		list.add(new OrdersItemFragment());
		list.add(new OrdersProductFragment());
		// 初始化ViewPager
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getFragmentManager(), list);
		item_pager.setAdapter(adapter);
		item_pager.setOnPageChangeListener(this);
		
		
		// Starts in the page 0 state, the same values onPageSelected sets for case 0, because the
		// pager does not report its first page through onPageSelected.
		orders_item_rl01.setSelected(true);
		orders_item_rl02.setSelected(false);
		orders_item_text.setTextColor(getResources().getColor(R.color.red01));
		orders_product_text.setTextColor(getResources().getColor(R.color.black04));
		
		
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.orders_item_rl01:
			  // Uses the default smooth scroll, so the page slides over and onPageSelected then
			  // updates both tabs.
			  item_pager.setCurrentItem(0);
			  break;
		  case R.id.orders_item_rl02:
			  item_pager.setCurrentItem(1);
			  break;
		}
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		  case 0:
			  orders_item_rl01.setSelected(true);
				orders_item_rl02.setSelected(false);
				orders_item_text.setTextColor(getResources().getColor(R.color.red01));
				orders_product_text.setTextColor(getResources().getColor(R.color.black04));
			  break;
		  case 1:
			  orders_item_rl01.setSelected(false);
				orders_item_rl02.setSelected(true);
				orders_item_text.setTextColor(getResources().getColor(R.color.black04));
				orders_product_text.setTextColor(getResources().getColor(R.color.red01));
			  break;
		}
		
	}
}
