package com.prirara.mfxm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.prirara.mfxm.R;

/**
 * Static screen that only shows its layout and an options menu; returning true lets the menu
 * appear.
 */
public class AboutOurActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_our);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_our, menu);
		return true;
	}

}
