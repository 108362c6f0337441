/*
 * Builds a full-width, content-high, focusable popup from the select_item layout. All three
 * buttons share one handler, which closes the popup first and then passes the clicked view to the
 * caller's listener, except for cancel. The caller tells the photo choices apart by view id.
 */
package com.prirara.mfxm.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prirara.mfxm.R;

/**
 * 拍照 / 从相册选择弹窗：两项交给调用方的监听并关闭弹窗，取消只关闭
 */
public class TakePhotoPopWin extends PopupWindow {
	public TakePhotoPopWin(Context context, final View.OnClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.select_item, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (v.getId() != R.id.btn_cancel) {
					listener.onClick(v);
				}
			}
		};
		getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(click);
		getContentView().findViewById(R.id.btn_pick_photo).setOnClickListener(click);
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(click);
		// Transparent background, so only the layout's own drawing shows.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.take_photo_anim);
	}
}
