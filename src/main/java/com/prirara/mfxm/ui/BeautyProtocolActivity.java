/*
 * Shows a protocol page by loading a bundled HTML file from the app's assets into a WebView.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.prirara.mfxm.R;

public class BeautyProtocolActivity extends Activity {

	private WebView web_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_protocol);
		web_text = (WebView) findViewById(R.id.web_text);
		web_text.loadUrl(" file:///android_asset/procotol.html ");
	}

}
