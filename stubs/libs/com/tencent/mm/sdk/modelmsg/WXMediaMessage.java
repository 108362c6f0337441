// Stand-in for the WeChat SDK (sharing service): the shared message.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumb;

	public WXMediaMessage(WXWebpageObject o) {
		mediaObject = o;
	}

	/**
	 * Keeps the Bitmap itself; the real one stores compressed thumbnail bytes.
	 */
	public void setThumbImage(Bitmap b) {
		thumb = b;
	}
}
