/*
 * Shows the payment success screen; its confirm button opens OrderInfoActivity with number set to
 * 0 and then closes this screen.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.prirara.mfxm.R;

public class PaySuccessActivity extends Activity implements View.OnClickListener{

	private Button success_sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		success_sure = (Button) findViewById(R.id.success_sure);
		success_sure.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay_success, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.success_sure:
			// finish removes this screen from the back stack, so pressing back from the order
			// screen does not return here.
			Intent it = new Intent(PaySuccessActivity.this,OrderInfoActivity.class);
			it.putExtra("number", 0);
			startActivity(it);
			finish();
			break;

		default:
			break;
		}
		
	}
}
