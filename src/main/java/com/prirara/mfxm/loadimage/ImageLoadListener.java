/*
 * Callback contract for image loads plus message codes; ImageLoader sends only
 * MESSAGE_DOWNLOAD_SUCCESS and MESSAGE_DOWNLOAD_FAIL.
 */
package com.prirara.mfxm.loadimage;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	
	int MESSAGE_SHOW_PROGRESS_DIALOG    = 0x00;
	int MESSAGE_SET_PROGRESS_DIALOG_VALUE = 0x01;
	int MESSAGE_DISMISS_PROGRESS_DIALOG = 0x02;
	int MESSAGE_DOWNLOAD_SUCCESS = 0x1F;
	int MESSAGE_DOWNLOAD_FAIL = 0x20;
	int MESSAGE_LOADING = 0x21;
	
	public void DownloadSuccess(String imgurl,Bitmap bitmap);
	public void DownLoadFail(String imgurl);
	
}
