/*
 * Feeds slide advert images to an adapter-backed view, one item_slide_image layout per Advert.
 * Each bind creates a Handler for the row's image view and asks the shared ImageLoader to load the
 * advert's image, passing the test01 drawable and the URL. When the loader posts a success
 * message, the handler sets the delivered bitmap on that image view.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Advert;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.net.Urls;

import java.util.List;

/**
 * 轮播广告适配器
 * 
 */
public class SlideImageAdapter extends BaseAdapter implements Urls {

	Context mContext;

	List<Advert> mSlideImageList;

	public SlideImageAdapter(Context context, List<Advert> list) {
		mContext = context;
		mSlideImageList = list;
	}

	@Override
	public int getCount() {
		return mSlideImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSlideImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SildeImageViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_slide_image, null);
			viewHolder = new SildeImageViewHolder();
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.item_image_slide);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SildeImageViewHolder) convertView.getTag();
		}
		// Kept in a final local so the handler refers to this row's image view.
		final ImageView imageView = viewHolder.mImageView;
		Handler imgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only MESSAGE_DOWNLOAD_SUCCESS messages are acted on. A null bitmap clears the image.
				if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
					Bitmap bmp = (Bitmap) msg.obj;
						imageView.setImageBitmap(bmp);
				}
			}
		};
		// Unlike the item adapters, a slash is inserted between URL_IMAGE_LOAD and the file name,
		// so a file b.png gives URL_IMAGE_LOAD + "/b.png".
		ImageLoader.getInstance().loadImage(imageView,
				R.drawable.test01,
				Urls.URL_IMAGE_LOAD + "/" + mSlideImageList.get(position).getImageFile(),
				imgHandler);
		return convertView;
	}

	private class SildeImageViewHolder {
		ImageView mImageView;
	}
}
