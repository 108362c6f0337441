/*
 * Displays the orders_wait_do layout and adds no further behavior or data loading.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.os.Bundle;

import com.prirara.mfxm.R;

public class OrdersPaiedActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_wait_do);
	}

}
