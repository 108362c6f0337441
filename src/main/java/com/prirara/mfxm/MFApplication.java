/*
 * Stores itself and its application context in static fields when the app starts, then prepares
 * the image cache and the file directories. On termination it clears the image cache and kills its
 * own process.
 */
package com.prirara.mfxm;

import android.app.Application;
import android.content.Context;

import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class MFApplication extends Application {
	/**
	 * Stays null until onCreate runs, so code that reads it before then gets null.
	 */
	public static Context AppContext = null;
	private static MFApplication app;
	private static Map<String, String> MAP;

	@Override
	public void onCreate() {
		super.onCreate();

		app = this;
		AppContext = getApplicationContext();
		/** 初始化ImageLoader 参数:用来清理image缓存 */
		ImageLoader.getInstance().initImageCache(AppContext);
		/** 初始化文件目录 */
		FileUtils.initFileDir(AppContext);

		MAP = new HashMap<String, String>();
	}

	public static MFApplication self() {
		return app;
	}

	@Override
	public void onTerminate() {

		ImageLoader.getInstance().clearImageCache();

		android.os.Process.killProcess(android.os.Process.myPid());
		super.onTerminate();
	}
}
