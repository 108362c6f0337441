/*
 * Binds a list of Item objects to dialog rows showing an item name and a price. Inflated rows are
 * reused through a ViewHolder stored as the view tag, and each getView call reads the item at the
 * given position.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Item;

import java.util.List;

/**
 * 下单页选择项目的对话框列表：项目名和价格
 */
public class ItemListAdapter extends BaseAdapter {
	private List<Item> list;
	private LayoutInflater inflater;

	public ItemListAdapter(Context context, List<Item> list) {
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
		ViewHolder holder = null;
		// The holder is created only with a newly inflated row. Reused rows get it back from the
		// tag, so the tag and the layout must stay paired.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_item, null);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.service_price = (TextView) convertView.findViewById(R.id.service_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_name.setText(list.get(position).getItemName());
		holder.service_price.setText(list.get(position).getPrice());
		return convertView;
	}

	private class ViewHolder {
		TextView item_name, service_price;
	}
}
