/*
 * List adapter for User rows that uses one of two layouts chosen by type. Type "1" uses
 * concern_item, showing name, years, order count and a read-only star rating. Any other type uses
 * fans_item, showing name and creation time. Rows are reused through a ViewHolder in the row tag,
 * and each getView call starts a head-icon load through ImageLoader. setList only replaces the
 * list reference and does not notify observers.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.net.Urls;

import java.util.List;

/**
 * 我的关注
 */

public class ConcernAdapter extends BaseAdapter implements Urls{

	List<User> list;

	LayoutInflater inflater;

	ViewHolder holder = null;

	/**
	 * type is set only in the constructor, so every row uses the same layout and a recycled view
	 * always has the matching holder fields. It must not be null, because getView calls equals on
	 * it.
	 */
	String type;

	public ConcernAdapter(Context context, List<User> list, String type) {
		this.list = list;
		this.type = type;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();

			if (type.equals("1")) {
				convertView = inflater.inflate(R.layout.concern_item, null);

				holder.concern_dresser_head = (ImageView) convertView
						.findViewById(R.id.concern_dresser_head);
				holder.concern_item_service = (TextView) convertView.findViewById(R.id.concern_item_service);
				holder.concern_item_time = (TextView) convertView.findViewById(R.id.concern_item_time);
				holder.concern_item_number = (TextView) convertView
						.findViewById(R.id.concern_item_number);
				holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			} else {
				// The fans layout leaves concern_item_number and ratingBar1 null. They are only
				// touched in the type "1" branch below.
				convertView = inflater.inflate(R.layout.fans_item, null);
				holder.concern_dresser_head = (ImageView) convertView
						.findViewById(R.id.fans_dresser_head);
				holder.concern_item_service = (TextView) convertView
						.findViewById(R.id.fans_item_name);
				holder.concern_item_time = (TextView) convertView
						.findViewById(R.id.fans_item_time);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.concern_item_service.setText(list.get(position).getUsername());
		if (type.equals("1")) {
			String time = list.get(position).getUserYears();
			// A null or empty years value is shown as "0".
			if (time == null || "".equals(time)) {
				time = "0";
			}
			holder.concern_item_time.setText(time);
			holder.concern_item_number.setText(list.get(position)
					.getOrderCount());
			String star = list.get(position).getUserStar();
			// The star value is parsed as a float, so "4.5" gives 4.5 stars. A null or empty value
			// gives 0, and a non-numeric value throws NumberFormatException.
			if (star != null && !"".equals(star)) {
				holder.ratingBar1.setRating(Float.parseFloat(star));
			}else{
				holder.ratingBar1.setRating(0);
			}
			// The bar is disabled so it only displays the rating and cannot be changed by touch.
			holder.ratingBar1.setEnabled(false);
		} else {
			// Fans rows put the creation time in the slot that concern rows use for years.
			holder.concern_item_time.setText(list.get(position)
					.getCreateTimeStr());
		}

		// R.drawable.dresser stays shown until MESSAGE_DOWNLOAD_SUCCESS delivers a non-null bitmap.
		final ImageView head = holder.concern_dresser_head;
		// R.drawable.dresser is passed to the loader as the image to show in head while the
		// download is pending.
		ImageLoader.getInstance().loadImage(head, R.drawable.dresser,
				Urls.URL_IMAGE_LOAD + list.get(position).getUserHeadIcon(),new Handler(){
			
					public void handleMessage(Message msg) {
				
						// 图片加载完成的回调
						if(msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS){
							
							Bitmap bmp = (Bitmap) msg.obj;
							if(bmp != null){
								head.setImageBitmap(bmp);
							}
						}
					};
			
				});
		
		return convertView;
	}

	/**
	 * This only swaps the reference. The caller has to refresh the list for the new data to
	 * appear.
	 */
	public void setList(List<User> list) {
		this.list = list;
	}

	private class ViewHolder {
		ImageView concern_dresser_head;
		TextView concern_item_time, concern_item_service, concern_item_number;
		RatingBar ratingBar1;
	}

}
