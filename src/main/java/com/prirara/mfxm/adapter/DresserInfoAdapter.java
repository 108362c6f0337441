/*
 * List adapter for Evaluate rows, showing reviewer name, grade stars, date, content and up to two
 * review images. Rows reuse a ViewHolder kept in the row tag. Images load through afinal's
 * FinalBitmap from URL_IMAGE_LOAD plus each path.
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
import com.prirara.mfxm.bean.Evaluate;
import com.prirara.mfxm.net.Urls;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/** 
 * 美容师信息
 * [多肤新美]
 */
public class DresserInfoAdapter extends BaseAdapter implements Urls{

	List<Evaluate> list;
	LayoutInflater inflater;
	FinalBitmap bitmap;
	
	ViewHolder holder = null;
	
	public DresserInfoAdapter(Context context,List<Evaluate> list){
		
		this.list = list;
		inflater =LayoutInflater.from(context);
		bitmap =FinalBitmap.create(context);
		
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
		if(convertView ==null){
			holder =new ViewHolder();
			convertView =inflater.inflate(R.layout.comment_item, null);
			
			holder.users_head =(ImageView) convertView.findViewById(R.id.users_head);
			holder.image_comment01 =(ImageView) convertView.findViewById(R.id.image_comment01);
			holder.image_comment02 =(ImageView) convertView.findViewById(R.id.image_comment02);
			holder.users_phone =(TextView) convertView.findViewById(R.id.users_phone);
			holder.ratingBar1 =(RatingBar) convertView.findViewById(R.id.ratingBar1);
			holder.users_date =(TextView) convertView.findViewById(R.id.users_date);
			holder.users_comment_content =(TextView) convertView.findViewById(R.id.users_comment_content);
			
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		// evaluatorImg holds image paths separated by ";". split drops trailing empty strings, so
		// "a.jpg;b.jpg;" yields two paths and takes the two-image branch. getEvaluatorImg() must
		// not be null.
		String [] img = list.get(position).getEvaluatorImg().split(";");
		if(img.length==1){
			holder.image_comment01.setVisibility(android.view.View.VISIBLE);
			bitmap.display(holder.image_comment01, Urls.URL_IMAGE_LOAD+img[0]);
			// INVISIBLE rather than GONE keeps the second slot's space, so the first image stays
			// in the same place as in two-image rows.
			holder.image_comment02.setVisibility(android.view.View.INVISIBLE);
		}else if(img.length==2){
			holder.image_comment01.setVisibility(android.view.View.VISIBLE);
			holder.image_comment02.setVisibility(android.view.View.VISIBLE);
			bitmap.display(holder.image_comment01, Urls.URL_IMAGE_LOAD+img[0]);
			bitmap.display(holder.image_comment02, Urls.URL_IMAGE_LOAD+img[1]);
		}else{
			// Three or more paths hide both image views. GONE removes their space from the row.
			holder.image_comment01.setVisibility(android.view.View.GONE);
			holder.image_comment02.setVisibility(android.view.View.GONE);
		}
		
		holder.users_phone.setText(list.get(position).getEvaluatorName());
		// An empty grade gives 0 stars. Otherwise it is parsed as a float, so "4" gives 4 stars. A
		// null grade throws at equals, and a non-numeric one throws NumberFormatException.
		if(list.get(position).getGrade().equals("")){
			holder.ratingBar1.setRating(0);
		}else{
			holder.ratingBar1.setRating(Float.parseFloat(list.get(position).getGrade()));
		}
		
		holder.users_date.setText(list.get(position).getCreateTimeStr());
		holder.users_comment_content.setText(list.get(position).getContent());
		
		return convertView;
	}
	
	/**
	 * This only swaps the reference and does not notify observers.
	 */
	public void setList(List<Evaluate> list) {
		this.list = list;
	}
	
	private class ViewHolder{
		ImageView users_head,image_comment01,image_comment02;
		RatingBar ratingBar1;
		TextView users_date,users_phone,users_comment_content;
	}

}
