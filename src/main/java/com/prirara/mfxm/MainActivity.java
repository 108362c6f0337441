/*
 * Launch screen that decides where to send the user. onCreate reads a first-launch flag from
 * AppShared and sets up the guide pager and its dot indicators only on that first launch. If no
 * location is cached, it saves a default one. If GPS or network location is on, it starts a single
 * low-power location request. It then opens HomePageActivity or DresserHomeActivity based on the
 * stored user and finishes itself. Location results come back through onLocationChanged and are
 * passed to mHandler, which writes status text into location_first. The pager and the indicators
 * share mCurSel and mViewCount, and setCurPoint keeps them in step.
 */
package com.prirara.mfxm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.model.cache.AppShared;
import com.prirara.mfxm.ui.DresserHomeActivity;
import com.prirara.mfxm.ui.HomePageActivity;
import com.prirara.mfxm.utils.Utils;
import com.prirara.mfxm.view.OnViewChangeListener;
import com.prirara.mfxm.view.SwitchLayout;

public class MainActivity extends Activity implements AMapLocationListener {
	SwitchLayout switchLayout;
	LinearLayout linearLayout;
	int mViewCount;
	int mCurSel;
	ImageView[] mImageView;
	private boolean firstTimeUseAPP;
	private TextView location_first;
	private String result;

	// 声明mlocationClient对象
	private AMapLocationClient locationClient = null;
	// 声明mLocationOption对象
	private AMapLocationClientOption locationOption = null;
	// 定位时间
	private static long location_time = 300000;

	User user = new User();

	/**
	 * what 0 shows the "locating" text, and what 1 carries an AMapLocation in obj that
	 * Utils.getLocationStr formats. Because the work is done in dispatchMessage, any handleMessage
	 * override would never be called.
	 */
	public Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				location_first.setText("正在定位...");
				break;
			case 1:
				AMapLocation loc = (AMapLocation) msg.obj;
				result = Utils.getLocationStr(loc);
				location_first.setText(result);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		location_first = (TextView) findViewById(R.id.location_first);
		/**
		 * 判断是否是第一次开启应用
		 */
		firstTimeUseAPP = AppShared.isFirstTimeUseAPP(this);

		/**
		 * 如果是第一次启动，则先进入功能引导页
		 */
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID);
		// The flag is cleared straight away, so the guide pager is set up only on the very first
		// launch. On later launches paging is disabled instead.
		if (firstTimeUseAPP) {
			AppShared.setFirstTimeUseAPP(this, false);
			init();
		} else {
			switchLayout.setEnabled(false);
		}
		user = AccountManager.getManager().getUser();

		boolean isOPen = gPSIsOPen(this);
		// 判断是否缓存定位信息
		if (AccountManager.getManager().getLocation() == null) {
			// These values are written only when AccountManager has no location cached, so an
			// existing cached location is never overwritten here.
			LocationInfo locationInfo = new LocationInfo("", "天津市", "117.20",
					"39.13");
			AccountManager.getManager().savelocation(
					locationInfo);
		}
		
		if (isOPen) {
			location();
		}
		// A null user goes to HomePageActivity, the same as user type "1". Every other type goes
		// to DresserHomeActivity. Each branch finishes this activity so it leaves the back stack.
		if (user == null) {
			Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
				startActivity(intent);
				finish();
		} else {
			// getUserType() must not be null here, or equals throws a NullPointerException.
			if (user.getUserType().equals("1")) {
				Intent intent = new Intent(MainActivity.this,
						HomePageActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(MainActivity.this,
						DresserHomeActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 开始定位
	 */
	public void location() {
		// 初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		// 初始化定位参数
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为低功耗模式
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		// 设置定位监听
		locationClient.setLocationListener(this);
		locationOption.setOnceLocation(true);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// location_time is 300000 ms, which is five minutes.
		locationOption.setInterval(location_time);
		// 启动定位
		locationClient.startLocation();
		// Posted right after the request starts, so the status reads "locating" until a message
		// with what 1 replaces it.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 定位监听
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Null locations are dropped. A non-null one is handed to mHandler as what 1 so that the
		// text is updated in dispatchMessage.
		if (null != loc) {
			Message msg = mHandler.obtainMessage();
			msg.obj = loc;
			msg.what = 1;

			mHandler.sendMessage(msg);
		}
	}

	private void init() {
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);
		// The number of dots comes from the pager's child count. linearLayout must have at least
		// that many ImageView children, and child i is the dot for page i.
		mViewCount = switchLayout.getChildCount();
		mImageView = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setOnClickListener(new MOnClickListener());
			// The tag holds the page index, which MOnClickListener reads back to choose the page
			// to snap to.
			mImageView[i].setTag(i);
		}
		mCurSel = 0;
		// A disabled dot marks the current page. setCurPoint re-enables the old dot and disables
		// the new one.
		mImageView[mCurSel].setEnabled(false);
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	private void setCurPoint(int index) {
		// Out-of-range or unchanged indexes are ignored. For example, with mViewCount 3, index 3
		// returns here without touching any dot.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public static final boolean gPSIsOPen(Context context) {
		// Returns true when either the GPS provider or the network provider is enabled.
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// 任一定位方式开启即返回true
		if (gps || network) {
			return true;
		}
		return false;
	}

	private class MOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int pos = (Integer) (v.getTag());
			System.out.println("pos:--" + pos);
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
		}
	}

	private class MOnViewChangeListener implements OnViewChangeListener {
		@Override
		public void onViewChange(int view) {
			System.out.println("view:--" + view);
			if (view < 0) {
				return;
			}
			if (mCurSel == view) {
				return;
			}
			// An index past the last page finishes the activity. For example, view 3 with 3 pages
			// calls finish, and setCurPoint then ignores 3 as out of range.
			if (view > mViewCount - 1) {
				System.out.println("finish activity");
				finish();
			}
			setCurPoint(view);
		}
	}

}
