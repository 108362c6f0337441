/*
 * Offers two ways to close an activity from the back key: a second press within two seconds, or a
 * confirmation dialog.
 */
package com.prirara.mfxm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class UIHelper {
	/**
	 * Shared by every activity and starts at 0, so the first press always toasts. Presses at t and
	 * t+1500 ms finish; at t+2500 ms the second press toasts again and restarts the window.
	 */
	private static long lastBack;

	/** 两秒内再按一次返回键退出 */
	public static void appExit(Activity activity) {
		long now = System.currentTimeMillis();
		if (now - lastBack < 2000) {
			activity.finish();
		} else {
			lastBack = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}

	/** 弹框确认后退出 */
	public static void appExitlfs(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
