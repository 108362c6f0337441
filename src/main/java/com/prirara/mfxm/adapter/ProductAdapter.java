/*
 * Shows a grid of images whose paths come from a list of strings. A path starting with "/" is
 * decoded straight from local storage. Any other path is appended to URL_IMAGE_LOAD and fetched
 * through the ImageLoader singleton, and a Handler sets the bitmap once the loader reports
 * success. Views are reused, but the ImageView is looked up again on every call because no holder
 * is kept.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.net.Urls;

import java.util.List;

/**
 * 发式作品网格：每格一张图片，图片路径在 list 中
 */
public class ProductAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public ProductAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.products_item, null);
		}
		// The view is final so the anonymous Handler below can reach it once the load finishes.
		final ImageView grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
		// Example: "/sdcard/a.jpg" takes this local branch, while "img/a.jpg" is loaded from
		// URL_IMAGE_LOAD + "img/a.jpg".
		if (list.get(position).startsWith("/")) {
			// 本地选中的图片(上传前)
			grid_image.setImageBitmap(BitmapFactory.decodeFile(list.get(position)));
			return convertView;
		}
		// The Handler is created here inside getView, so it is bound to the thread calling
		// getView, and handleMessage runs there.
		ImageLoader.getInstance().loadImage(grid_image, R.drawable.pic8,
				Urls.URL_IMAGE_LOAD + list.get(position), new Handler() {
					public void handleMessage(Message msg) {
						// Only a success message carrying a non-null object changes the image. Any
						// other message leaves whatever the ImageView already shows.
						if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS && msg.obj != null) {
							grid_image.setImageBitmap((Bitmap) msg.obj);
						}
					}
				});
		return convertView;
	}
}
