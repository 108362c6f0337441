/*
 * Hosts the app's four main pages (home, hairdresser, find, me) in a MainViewPager and keeps a row
 * of four bottom tabs in step with it. onCreate first checks the launching intent for an exit
 * request, then builds the fragment list, hands it to the pager adapter and routes tab clicks and
 * page changes back to this activity. A tab click only moves the pager, and the pager's
 * onPageSelected callback recolors the tabs, so taps and swipes both end in the same highlight
 * code. The initial icon and color settings in onCreate match the page 0 case.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.MyFragmentPagerAdapter;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.utils.UIHelper;
import com.prirara.mfxm.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,android.content.DialogInterface.OnClickListener{
	public static final int REFRESH = 100;
	private MainViewPager pager;
	private List<Fragment> list;
	private RelativeLayout hair_home,hair_dresser,hair_find,hair_me;
	private ImageView home_image,dresser_image,find_image,me_image;
	private TextView home_text,dresser_text,find_text,me_text;
	private TextView mUpdateCountTextView;
	public String curFragmentTag = "";
	public FragmentTransaction mFragmentTransaction;
	public FragmentManager fragmentManager;
	
	Handler myHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_home_page);
		
		//獲取退出
		int flag = getIntent().getIntExtra("flag", -1);
		// An intent extra flag of 1 is an exit request: the stored user is cleared and the process
		// ends before any view is set up. A missing extra reads as -1 and falls through to normal
		// startup.
		if(flag == 1){
			
			//把用戶那數據清空
			AccountManager.getManager().clearUser();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		// 获取ViewPager对象
		pager = (MainViewPager) findViewById(R.id.pager);
		// 首页选项卡
		hair_home = (RelativeLayout) findViewById(R.id.hair_home);
		// 发型师选项卡
		hair_dresser = (RelativeLayout) findViewById(R.id.hair_dresser);
		// 发现选项卡
		hair_find = (RelativeLayout) findViewById(R.id.hair_find);
		// 我的选项卡
		hair_me = (RelativeLayout) findViewById(R.id.hair_me);

		// 创建一个集合,装填Fragment
		list = new ArrayList<Fragment>();
		// 将若要显示的Fragment装在进集合中
		list.add(new HomeFragment());
		// The list order fixes the page indexes (home 0, dresser 1, find 2, me 3) that
		// onPageSelected and onClick both use, so reordering here means changing all three places.
		list.add(new DresserFragment());
		list.add(new FindFragment());
		list.add(new MeFragment());

		// 创建ViewPager的适配器
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), list);
		// 给ViewPager设置适配器
		pager.setAdapter(adapter);
		// 当ViewPager 中页面的状态发生改变时调用
		pager.setOnPageChangeListener(this);
		// 设置可见范围 如果切换的过程中页面空白,可以适当加大缓存 默认是1
		pager.setOffscreenPageLimit(3);
		// 设置ViewPager页面滑动监听  第二次
		pager.setOnPageChangeListener(this);
		// 首页单击监听
		hair_home.setOnClickListener(this);
		// 发型师单击监听
		hair_dresser.setOnClickListener(this);
		// 发现单击监听
		hair_find.setOnClickListener(this);
		// 我的单击监听
		hair_me.setOnClickListener(this);
		// 通过id找到imageView  获取一个ImageView对象
		home_image = (ImageView) findViewById(R.id.home_image);
		dresser_image = (ImageView) findViewById(R.id.dresser_image);
		find_image = (ImageView) findViewById(R.id.find_image);
		me_image = (ImageView) findViewById(R.id.me_image);
		// 为ImageView设置图片
		home_image.setImageResource(R.drawable.home);
		// Only the current tab gets its plain drawable and the other three get their unselected
		// variants, the same images onPageSelected sets for page 0.
		dresser_image.setImageResource(R.drawable.hairdresser_2);
		find_image.setImageResource(R.drawable.find_2);
		me_image.setImageResource(R.drawable.me_2);
		
        //得到TextView对象
		home_text = (TextView) findViewById(R.id.home_text);
		dresser_text = (TextView) findViewById(R.id.dresser_text);
		find_text = (TextView) findViewById(R.id.find_text);
		me_text = (TextView) findViewById(R.id.me_text);
		/*为TextView设置颜色*/
		home_text.setTextColor(getResources().getColor(R.color.red01));
		// Red01 marks the selected tab's label and grey01 the rest, the same rule onPageSelected
		// applies for each page.
		dresser_text.setTextColor(getResources().getColor(R.color.grey01));
		find_text.setTextColor(getResources().getColor(R.color.grey01));
		me_text.setTextColor(getResources().getColor(R.color.grey01));
		
		mUpdateCountTextView = (TextView) this.findViewById(R.id.point_text);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_page, menu);
		// Returning true lets the inflated home_page menu be shown.
		return true;
	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}
	/**
	 * ProgressDialog.show creates and displays the dialog at once, and the returned dialog is the
	 * caller's handle for dismissing it.
	 */
	public static ProgressDialog getProgressDialog(Context context,
			String title, String message) {
		return ProgressDialog.show(context, title, message);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onPageSelected(int arg0) {
		
		// Sets each tab's icon and label color from the new page index: the matching tab gets its
		// highlighted drawable and red01, and the other three get their unselected drawables and
		// grey01. An index outside 0 to 3 matches no case and leaves the tabs as they are.
		switch (arg0) {
		  case 0:
			//arg0当前位置的下标为0,第一个位置
			  // 为ImageView设置图片
				home_image.setImageResource(R.drawable.home);
				dresser_image.setImageResource(R.drawable.hairdresser_2);
				find_image.setImageResource(R.drawable.find_2);
				me_image.setImageResource(R.drawable.me_2);
			
				home_text.setTextColor(getResources().getColor(R.color.red01));
				dresser_text.setTextColor(getResources().getColor(R.color.grey01));
				find_text.setTextColor(getResources().getColor(R.color.grey01));
				me_text.setTextColor(getResources().getColor(R.color.grey01));
				break;
		  case 1:
			  // 为ImageView设置图片
				home_image.setImageResource(R.drawable.home_02);
				dresser_image.setImageResource(R.drawable.hairdresser);
				find_image.setImageResource(R.drawable.find_2);
				me_image.setImageResource(R.drawable.me_2);
				
				home_text.setTextColor(getResources().getColor(R.color.grey01));
				dresser_text.setTextColor(getResources().getColor(R.color.red01));
				find_text.setTextColor(getResources().getColor(R.color.grey01));
				me_text.setTextColor(getResources().getColor(R.color.grey01));
				break;
		  case 2:
			  // 为ImageView设置图片
				home_image.setImageResource(R.drawable.home_02);
				dresser_image.setImageResource(R.drawable.hairdresser_2);
				find_image.setImageResource(R.drawable.find);
				me_image.setImageResource(R.drawable.me_2);
				
				home_text.setTextColor(getResources().getColor(R.color.grey01));
				dresser_text.setTextColor(getResources().getColor(R.color.grey01));
				find_text.setTextColor(getResources().getColor(R.color.red01));
				me_text.setTextColor(getResources().getColor(R.color.grey01));
				break;
		  case 3:
			  // 为ImageView设置图片
				home_image.setImageResource(R.drawable.home_02);
				dresser_image.setImageResource(R.drawable.hairdresser_2);
				find_image.setImageResource(R.drawable.find_2);
				me_image.setImageResource(R.drawable.me);
				
				home_text.setTextColor(getResources().getColor(R.color.grey01));
				dresser_text.setTextColor(getResources().getColor(R.color.grey01));
				find_text.setTextColor(getResources().getColor(R.color.grey01));
				me_text.setTextColor(getResources().getColor(R.color.red01));
				break;

		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// 首页选项卡
		case R.id.hair_home:
			// Passing false for smoothScroll jumps straight to the page with no slide. The pager
			// still reports the change through onPageSelected, which updates the tab highlight.
			pager.setCurrentItem(0,false);
			break;
		// 发型师选项卡
		case R.id.hair_dresser:
			pager.setCurrentItem(1,false);
			break;
		case R.id.hair_find:
			pager.setCurrentItem(2,false);
			break;
		case R.id.hair_me:
			pager.setCurrentItem(3,false);
			break;
		}
	}
	@Override
	protected void onResume() {

	    super.onResume();
        
	    // Asks for the options menu to be rebuilt each time the activity returns to the
	    // foreground, so onCreateOptionsMenu runs again.
	    this.invalidateOptionsMenu();

		}
	
	//退出程序
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key hands exit to UIHelper.appExit. The method returns false for every key,
			// back included, so the event is reported as not handled.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				//退出程序
				UIHelper.appExit(HomePageActivity.this);
			}
			return false;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			
		}
}
