package com.prirara.mfxm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.prirara.mfxm.R;

/**
 * 帮助中心: 静态页面
 */
public class HelpCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.help_center, menu);
		return true;
	}

}
