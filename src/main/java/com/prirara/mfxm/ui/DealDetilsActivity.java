/*
 * Two-tab transaction-detail screen. A ViewPager holds an ExpendFragment page and a RefundFragment
 * page, and two header tabs switch between them. Tab clicks move the pager without animation.
 * onPageSelected then sets each tab's selected state and text colour, so swipes and clicks share
 * one highlighting path.
 */
package com.prirara.mfxm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealDetilsActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView wallet_exit;
	private RelativeLayout expend_recharge;
	private RelativeLayout refund_detils;
	private TextView expend_recharge_text;
	private TextView refund_detils_text;
	private ViewPager detils_pager;
	private List<Fragment> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_detils);
		expend_recharge = (RelativeLayout) findViewById(R.id.expend_recharge);
		refund_detils = (RelativeLayout) findViewById(R.id.refund_detils);
		expend_recharge_text = (TextView) findViewById(R.id.expend_recharge_text);
		refund_detils_text = (TextView) findViewById(R.id.refund_detils_text);
		wallet_exit = (ImageView) findViewById(R.id.wallet_exit);
		expend_recharge.setOnClickListener(this);
		refund_detils.setOnClickListener(this);
		detils_pager = (ViewPager) findViewById(R.id.detils_pager);
		// The order of insertion fixes the page indexes: 0 is expend and 1 is refund. onClick and
		// onPageSelected both hard-code these indexes.
		list = new ArrayList<Fragment>();
		list.add(new ExpendFragment());
		list.add(new RefundFragment());
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list);
		detils_pager.setAdapter(adapter);
		wallet_exit.setOnClickListener(this);
		detils_pager.setOnPageChangeListener(this);
		// The first tab's highlighting is set directly here, repeating onPageSelected case 0, so
		// the starting state does not depend on a page-selection callback.
		detils_pager.setCurrentItem(0);
		expend_recharge.setSelected(true);
		refund_detils.setSelected(false);
		expend_recharge_text.setTextColor(getResources()
				.getColor(R.color.red01));
		refund_detils_text.setTextColor(getResources().getColor(
				R.color.black04));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.deal_detils, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_exit:
			finish();
			break;
		case R.id.expend_recharge:
			// false skips the scroll animation. The page change still reaches onPageSelected,
			// which recolours the tabs.
			detils_pager.setCurrentItem(0, false);
			break;
		case R.id.refund_detils:
			detils_pager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Intermediate scroll states are ignored; only the settled page in onPageSelected changes the
	 * tabs.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab gets the selected state and red01 text, and the other gets black04. For
		// example, swiping to page 1 turns the refund text red01 and the expend text black04.
		// Positions other than 0 and 1 change nothing.
		switch (position) {
		case 0:
			expend_recharge.setSelected(true);
			refund_detils.setSelected(false);
			expend_recharge_text.setTextColor(getResources().getColor(
					R.color.red01));
			refund_detils_text.setTextColor(getResources().getColor(
					R.color.black04));
			break;
		case 1:
			expend_recharge.setSelected(false);
			refund_detils.setSelected(true);
			expend_recharge_text.setTextColor(getResources().getColor(
					R.color.black04));
			refund_detils_text.setTextColor(getResources().getColor(
					R.color.red01));
			break;

		default:
			break;
		}
	}
}
