/*
 * Shows a fixed thank-you screen after commenting from its layout and inflates the thanks_comment
 * options menu; it holds no state and sends no requests.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.prirara.mfxm.R;

public class ThanksCommentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanks_comment);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.thanks_comment, menu);
		return true;
	}

}
