/*
 * A dialog in the dialog_loading style whose only part that changes after creation is its text
 * line.
 */
package com.prirara.mfxm.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.prirara.mfxm.R;

/**
 * 加载中对话框：转圈加一行文字
 */
public class LoadingProgressBarDialog extends Dialog {

	private TextView dialog_text;

	public LoadingProgressBarDialog(Context context) {
		super(context, R.style.dialog_loading);
		setContentView(R.layout.popup_window_loading);
		// Looked up after setContentView, because the view only exists once the layout is set;
		// setText relies on this reference.
		dialog_text = (TextView) findViewById(R.id.dialog_text);
	}

	public void setText(String text) {
		dialog_text.setText(text);
	}
}
