/*
 * Binds the order page's list of Group entries to rows showing the group name, its chosen item
 * name and that item's price. Rows are reused through a ViewHolder kept as the view tag. The Group
 * objects are read on every getView call, so after their setters change an item, notifying the
 * adapter is enough to refresh the row.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Group;

import java.util.List;

/**
 * 下单页的服务类型列表：类型名、已选项目及其价格（未选时价格为空）
 */
public class ItemAdapter extends BaseAdapter {
	private List<Group> list;
	private LayoutInflater inflater;

	public ItemAdapter(Context context, List<Group> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.service_type_item, null);
			holder.item_type_ = (TextView) convertView.findViewById(R.id.item_type_);
			holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
			holder.service_price = (TextView) convertView.findViewById(R.id.service_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Group group = list.get(position);
		holder.item_type_.setText(group.getName());
		holder.item_name.setText(group.getItemName());
		// A price of exactly 0 is treated as "nothing chosen" and shows as empty text. Any other
		// double goes through string concatenation, so 35 shows as "35.0" and 35.5 as "35.5".
		holder.service_price.setText(group.getPrice() == 0 ? "" : group.getPrice() + "");
		return convertView;
	}

	private class ViewHolder {
		TextView item_type_, item_name, service_price;
	}
}
