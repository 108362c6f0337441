/*
 * Manages the image cache folder and moves raw bytes between files and callers. initFileDir must
 * run before anything reads APP_IMAGE_PATH. The cache file for an image URL is named by
 * getFileName. All read and write failures end in null or a printed trace, never in a thrown
 * exception.
 */
package com.prirara.mfxm.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存目录与文件读写
 */
public class FileUtils {
	/**
	 * Null until initFileDir runs; afterwards it is the images folder under the app's cache
	 * directory.
	 */
	public static String APP_IMAGE_PATH;

	public static void initFileDir(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		APP_IMAGE_PATH = dir.getPath();
	}

	/** 相册返回的图片 Uri 对应的文件路径 */
	public static String getPath(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// When the resolver returns no cursor, the Uri's own path is used instead.
		if (cursor == null) {
			return uri.getPath();
		}
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	/** 与 DownLoadImageTask 保存时相同：URL 最后一段去掉扩展名 */
	public static String getFileName(String url) {
		// Example: .../seed/head_h1001.png gives head_h1001. For .../seed/head_h1002 the last dot
		// lies in the host, so end < start and the whole last segment is kept.
		int start = url.lastIndexOf('/') + 1, end = url.lastIndexOf('.');
		return end < start ? url.substring(start) : url.substring(start, end);
	}

	public static byte[] getDataFromFile(String dir, String name) {
		File f = new File(dir, name);
		if (!f.isFile()) {
			return null;
		}
		// The buffer is sized to the file length, and the loop below fills it because one read may
		// return fewer bytes.
		byte[] data = new byte[(int) f.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				// The file ended before its reported length, so it is treated as unreadable.
				if (r < 0) {
					return null;
				}
				n += r;
			}
			return data;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void saveImageToFile(String dir, String name, byte[] data) {
		// Creates the folder if needed. A file of the same name is replaced, and write errors are
		// only printed, not reported to the caller.
		new File(dir).mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
