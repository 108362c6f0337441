package com.prirara.mfxm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.prirara.mfxm.R;

public class AppUpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_update);
		findViewById(R.id.app_update_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.app_update, menu);
		return true;
	}

}
