/*
 * Binds a list of Item beans to list rows, one find_item layout per row. getView reuses recycled
 * rows through a ViewHolder stored in the view's tag. It then fills in the name, details, price,
 * location, distance in metres and star rating, and hands the image URL to FinalBitmap for
 * display. getCount, getItem and getView all read the list field directly, so setList swaps what
 * every one of them sees.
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
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.net.Urls;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FindAdapter extends BaseAdapter implements Urls{
	private List<Item> list;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row being bound; each getView call overwrites it before use.
	 */
	ViewHolder holder = null;
	/**
	 * Overwritten with the current row's Item at the start of each getView, so the instance made
	 * in the constructor only fills the field until the first row is bound.
	 */
	Item item;
	FinalBitmap bitmap;

	public FindAdapter(Context context, List<Item> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		item = new Item();
		bitmap = FinalBitmap.create(context);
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
		item = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.find_item, null);
			holder.item_service = (TextView) convertView
					.findViewById(R.id.item_service);
			holder.item_service_text = (TextView) convertView
					.findViewById(R.id.item_service_text);
			holder.service_price_num = (TextView) convertView
					.findViewById(R.id.service_price_num);
			holder.service_place = (TextView) convertView
					.findViewById(R.id.service_place);
			holder.service_distance = (TextView) convertView
					.findViewById(R.id.service_distance);
			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.ratingBar1 = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_service.setText(item.getItemName());
		holder.item_service_text.setText(item.getDetails());
		// Concatenation shows a missing price as "null".
		holder.service_price_num.setText(item.getPrice() + "");
		holder.service_place.setText(item.getLocation());
		// Distance gets a fixed metre suffix, so a distance of 120 shows as 120m.
		holder.service_distance.setText(item.getDistance() + "m");
		holder.ratingBar1.setRating(item.getStarLevel());
		// The image URL is URL_IMAGE_LOAD followed directly by the item's image file name, with no
		// separator added here.
		bitmap.display(holder.item_image, Urls.URL_IMAGE_LOAD+item.getImageFile());

		return convertView;
	}

	/**
	 * Replaces the backing list only; callers call notifyDataSetChanged afterwards for the list
	 * view to redraw.
	 */
	public void setList(List<Item> list) {
		this.list = list;
	}

	private class ViewHolder {
		TextView item_service, item_service_text, service_price_num,
				service_place, service_distance;
		ImageView item_image;
		RatingBar ratingBar1;
	}

}
