package com.prirara.mfxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Item;

import java.util.List;

/**
 * Lists type names. The row at position chosenRow can also show the selected item's name and
 * price.
 */
public class OrderTypeListAdapter extends BaseAdapter{
	Context context;
	List<String> list_type;
	LayoutInflater inflater;
	Item item;
	int chosenRow;
	/**
	 * chosenRow is the row index that shows item details. A value outside 0 to count-1 shows them on
	 * no row.
	 */
	public OrderTypeListAdapter(Context context,Item item,List<String> list_type,int chosenRow) {
		this.item=item;
		this.list_type = list_type;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.chosenRow=chosenRow;
	}

	public int getCount() {
		return list_type.size();
	}

	@Override
	public Object getItem(int position) {
		return list_type.get(position);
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
			convertView = inflater.inflate(R.layout.service_type_lv_item, null);
			holder.type_dye = (TextView) convertView
					.findViewById(R.id.type_dye);
			holder.dye_type = holder.type_dye;
			holder.money_num_dye = (TextView) convertView
					.findViewById(R.id.money_num_dye);
			
			holder.money_dye = (TextView) convertView
					.findViewById(R.id.money_dye);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenation turns a null entry into the text "null" instead of an empty row.
		holder.type_dye.setText(list_type.get(position)+"");
		// Details appear only when the item has an id and this is row chosenRow.
		if(item.getItemId()!=null&&chosenRow==position){
			holder.dye_type.setText(item.getItemName());
			holder.dye_type.setVisibility(View.VISIBLE);
			holder.money_num_dye.setText(item.getPrice()+"");
			holder.money_num_dye.setVisibility(View.VISIBLE);
			holder.money_dye.setVisibility(View.VISIBLE);
			
		}else{
			holder.money_num_dye.setVisibility(View.GONE);
			holder.money_dye.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout dye_color;
		TextView type_dye, money_num_dye, dye_type,money_dye;
	}
}
