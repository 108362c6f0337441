/*
 * Singleton that runs DownLoadImageTask jobs on a bounded pool, caches each loaded bitmap in an
 * ImageCache and turns each result into a Handler message. initImageCache must run first, since
 * mImgCache is assigned only there.
 */
package com.prirara.mfxm.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.prirara.mfxm.model.cache.ImageCache;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	private ThreadPoolExecutor mPoolExecutor;
	private static Object synObject = new Object();
	private static ImageLoader instance = null;

	// 线程池线程数量
	private final int POOL_SIZE = 5;

	// 最大线程数量
	private final int MAX_POOL_SIZE = 2 * POOL_SIZE;

	private ImageCache mImgCache;

	private ImageLoader() {
		ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
				POOL_SIZE);
		// With 5 core threads, a 5-slot queue and at most 10 threads, tasks 1 to 5 start threads,
		// 6 to 10 wait, 11 to 15 start extra threads, and a 16th arriving while all are busy is
		// dropped silently, so its handler gets no message.
		mPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, 0L,
				TimeUnit.SECONDS, queue,
				new ThreadPoolExecutor.DiscardPolicy());
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (synObject) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * 先显示默认图片，再异步加载图片（本地文件或网络），加载结果通过 handler 通知。
	 * 
	 * @param p_imgView
	 * @param defaultPic
	 * @param url
	 * @param handler
	 */
	public void loadImage(ImageView p_imgView, int defaultPic, String url,
			final Handler handler) {
		if (url != null && !url.equals("")) {
			mImgCache.get(url);
			// Only the default picture is set on the view; the loaded bitmap goes to the handler,
			// which must display it.
			p_imgView.setImageResource(defaultPic);
			loadFileImage(url, handler);
		} else {
			p_imgView.setImageResource(defaultPic);
		}
	}

	/**
	 * 直接使用 handler 监听异步图片加载结果
	 * 
	 * @param url
	 * @param handler
	 */
	public void loadFileImage(String url, final Handler handler) {
		ImageLoadListener listener = new ImageLoadListener() {

			@Override
			public void DownloadSuccess(String imgUrl, Bitmap bitmap) {
				mImgCache.put(imgUrl, bitmap);

				Message message = new Message();
				message.what = MESSAGE_DOWNLOAD_SUCCESS;
				message.obj = bitmap;
				handler.sendMessage(message);
			}

			@Override
			public void DownLoadFail(String imgUrl) {

				Message message = new Message();
				message.what = MESSAGE_DOWNLOAD_FAIL;
				handler.sendMessage(message);
			}
		};

		DownLoadImageTask downLoadImageTask = new DownLoadImageTask(url, listener);
		mPoolExecutor.execute(downLoadImageTask);
	}

	/**
	 * 图片缓存空间初始化
	 * 
	 * @param p_context
	 */
	public void initImageCache(Context p_context) {
		mImgCache = new ImageCache();
		mImgCache.initWithVContext(p_context);
	}

	/**
	 * 清空图片缓存
	 */
	public void clearImageCache() {
		mImgCache.clear();
	}
}
