/*
 * Converts between encoded image bytes and Bitmap objects; PNG output is lossless, so the quality
 * argument does not change the pixels.
 */
package com.prirara.mfxm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
	public static Bitmap bytesToBitmap(byte[] data) {
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] bitmapToPNGBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
