package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;

/**
 * 发型师位置
 */
public class DresserMapActivity extends Activity implements View.OnClickListener {

	private TextView map, map_info_exit;
	private LocationInfo locationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dresser_map);
		Intent it = getIntent();
		locationInfo = (LocationInfo) it.getSerializableExtra("map_info");
		String userName = it.getStringExtra("userName");
		map_info_exit = (TextView) findViewById(R.id.map_info_exit);
		map_info_exit.setOnClickListener(this);
		map = (TextView) findViewById(R.id.map);
		map.setText("发型师：" + userName
				+ "\n所在地：" + locationInfo.getProvince() + locationInfo.getDistrict()
				+ "\n经度：" + locationInfo.getLongitude()
				+ "\n纬度：" + locationInfo.getLatitude());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dresser_map, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_info_exit:
			finish();
			break;
		default:
			break;
		}
	}
}
