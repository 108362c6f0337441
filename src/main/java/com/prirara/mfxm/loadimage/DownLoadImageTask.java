/*
 * Loads one image for a URL on a worker thread, first from a local file and otherwise by HTTP GET.
 * A downloaded bitmap is re-encoded as PNG and saved under the same file name the local lookup
 * used, so later requests for that URL come from disk. The listener, if set, gets DownloadSuccess
 * with the bitmap or DownLoadFail, called on this worker thread.
 */
package com.prirara.mfxm.loadimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirara.mfxm.utils.BitmapUtils;
import com.prirara.mfxm.utils.FileUtils;
import com.prirara.mfxm.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DownLoadImageTask implements Runnable{

	private ImageLoadListener mListener;
	private String mUrl;
	public DownLoadImageTask(String imageurl,ImageLoadListener listener){
		this.mUrl = imageurl;
		this.mListener = listener;
	}
	
	@Override
	public void run() {
		
		// 先尝试从文件中加载回来
		String fileName = FileUtils.getFileName(mUrl);
		byte[] imgData = FileUtils.getDataFromFile(
				FileUtils.APP_IMAGE_PATH, fileName);
		if(imgData != null){
			Bitmap bitmap = BitmapUtils.bytesToBitmap(imgData);
			// A file whose bytes BitmapUtils cannot turn into a bitmap falls through to a fresh
			// download instead of failing.
			if(bitmap != null){
				if(mListener != null){
					mListener.DownloadSuccess(mUrl, bitmap);
				}
				return;
			}
		}
		
		Bitmap bitmap = null;
		
		HttpURLConnection urlConn = null;
		
		try {
			URL url = new URL(StringUtils.encodingUrl(mUrl));
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestMethod("GET");
			// Both values are milliseconds, so a stalled connect or read gives up after 8 seconds
			// with an IOException handled below.
			urlConn.setReadTimeout(8000);
			urlConn.setConnectTimeout(8000);
			urlConn.setRequestProperty("Accept-Encoding",
	                "");
			urlConn.setRequestProperty(
	                "Connection", "close");
			
			boolean ifSucess = false;
			// Any status other than 200, such as 404, leaves bitmap null and ends in DownLoadFail.
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ifSucess = true;
			}

			if (ifSucess) {
				InputStream inputStream = urlConn.getInputStream();
				String encoding = urlConn
						.getContentEncoding();
				if ("gzip".equals(encoding)) {
					// 使用GZIPInputStream包装InputStream                                  
					GZIPInputStream gzipinputstream = new GZIPInputStream(
							inputStream);
					// decodeStream returns null for data it cannot decode, which the check after
					// the try reports as a failure.
					bitmap = BitmapFactory.decodeStream(gzipinputstream);
					gzipinputstream.close();
				} else {
					bitmap = BitmapFactory.decodeStream(inputStream);
				}
				
				inputStream.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// If decoding succeeded but closing a stream then threw, the bitmap is recycled and
			// cleared, so that case also reports DownLoadFail.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();//清除已"Dead"对象占位。
			
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		if (bitmap != null) {

			// Always re-encoded as PNG. The file name is the one read back above: the URL's last
			// segment without its extension, e.g. ".../img/a1.jpg" gives "a1".
			byte[] data = BitmapUtils.bitmapToPNGBytes(bitmap);
			FileUtils
					.saveImageToFile(
							FileUtils.APP_IMAGE_PATH,
							fileName, data);
			if(mListener != null){
				mListener.DownloadSuccess(mUrl, bitmap);
			}
		} else {
			if(mListener != null){
				mListener.DownLoadFail(mUrl);
			}
		}
		
	}

}
