/*
 * List adapter for beautician User rows. Each row shows name, years, order count, recommendation,
 * minimum price, star rating, location and distance, and loads the head icon through afinal's
 * FinalBitmap. Rows reuse a ViewHolder stored in each row's tag. The user field is overwritten
 * with the current item at the start of every getView call.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.net.Urls;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/** 
 * 美容师的listview适配器
 * [多肤新美]
 */
public class DresserAdapter extends BaseAdapter implements Urls {

	List<User> list;
	LayoutInflater inflater;
	FinalBitmap bitmap;
	
	User user;
	
	ViewHolder holder = null;
	
	public DresserAdapter(Context context,List<User> list){
		
		this.list =list;
		inflater = LayoutInflater.from(context);
		bitmap = FinalBitmap.create(context);
		// A placeholder only. It is replaced by the list item at the start of the first getView
		// call.
		user = new User();
		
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
		
		// The current item is stored in the shared user field before binding, so every setText
		// below reads from this row's User.
		user =list.get(position);
		
		if (convertView == null) {
			holder =new ViewHolder();
			convertView = inflater.inflate(R.layout.dresser_item, null);
			
			holder.item_service = (TextView) convertView.findViewById(R.id.item_service);
			holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			holder.item_number = (TextView) convertView.findViewById(R.id.item_number);
			holder.item_intr = (TextView) convertView.findViewById(R.id.item_intr);
			holder.dresser_icon = (ImageView) convertView.findViewById(R.id.dresser_icon);
			holder.service_miniprice = (TextView) convertView.findViewById(R.id.service_miniprice);
			holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			holder.service_place = (TextView) convertView.findViewById(R.id.service_place);
			holder.service_distance = (TextView) convertView.findViewById(R.id.service_distance);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_service.setText(user.getUsername());
		// The suffixes are appended to the raw values, so years "5" shows as "5年" and an order
		// count of 20 shows as "20单".
		holder.item_time.setText(user.getUserYears()+"年");
		holder.item_number.setText(user.getOrderCount()+"单");
		holder.item_intr.setText(user.getUserRecommend());
		holder.service_miniprice.setText(user.getMinPrice());
		
		// An empty star value gives 0 stars. Otherwise the value is parsed as a float, so "3.5"
		// gives 3.5 stars. A null star throws at equals, and a non-numeric one throws
		// NumberFormatException.
		if(user.getUserStar().equals("")){
			holder.ratingBar1.setRating(0);
		}else{
			holder.ratingBar1.setRating(Float.parseFloat(user.getUserStar()));
		}
		
		
		// The bar is disabled so it only displays the rating and cannot be changed by touch.
		holder.ratingBar1.setEnabled(false);
		holder.service_place.setText(user.getUserLocation());
		holder.service_distance.setText(user.getDistance());
		
		// FinalBitmap loads the image from URL_IMAGE_LOAD plus the head-icon path into
		// dresser_icon.
		bitmap.display(holder.dresser_icon, Urls.URL_IMAGE_LOAD+user.getUserHeadIcon());
		
		return convertView;
	}
	
	/**
	 * This only swaps the reference and does not notify observers.
	 */
	public void setList(List<User> list) {
		this.list = list;
	}
	
	private class ViewHolder {
		TextView item_service,item_time,item_number,item_intr,service_miniprice,service_place,service_distance;
		RatingBar ratingBar1;
		ImageView dresser_icon;
	}

}
