/*
 * Builds a full-width, focusable popup from the wxshare_dialog layout. Both buttons close it and
 * then forward the clicked view to the caller's listener, which tells them apart by id. There is
 * no cancel button, so every handled click reaches the listener.
 */
package com.prirara.mfxm.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prirara.mfxm.R;

/**
 * 微信分享弹窗：好友 / 朋友圈，点击交给调用方的监听并关闭弹窗
 */
public class WXSharePopWin extends PopupWindow {
	public WXSharePopWin(Activity activity, final View.OnClickListener listener) {
		super(activity.getLayoutInflater().inflate(R.layout.wxshare_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		};
		getContentView().findViewById(R.id.btn_wxfriend).setOnClickListener(click);
		getContentView().findViewById(R.id.btn_wxfriendcircle).setOnClickListener(click);
		// Transparent background; the layout draws the visible panel.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.anim_popup_dir);
	}
}
