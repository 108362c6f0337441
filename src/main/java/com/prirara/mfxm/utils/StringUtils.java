/*
 * Percent-encodes byte by byte over UTF-8, so "a b" gives "a%20b". '%' is copied as is, so text
 * that is already encoded is not encoded twice.
 */
package com.prirara.mfxm.utils;

import java.nio.charset.StandardCharsets;

public class StringUtils {
	/** 把 URL 中的中文等非 ASCII 字符和空格转成 %XX，其余原样保留 */
	public static String encodingUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			if (b < 0 || b == ' ') {
				// & 0xff turns the signed byte into 0..255 so %02X prints exactly two hex digits.
				sb.append(String.format("%%%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
