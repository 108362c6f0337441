/*
 * Renders a list of Order beans as order_list_item rows, reusing recycled rows through a
 * ViewHolder in the view tag. Each row shows the creation time in two forms, the state name looked
 * up by service status, the buyer name, the product and the target price. Only orders whose
 * service status is the string "20" get a visible confirm button with a fixed label; all others
 * hide it.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.manager.AccountManager;

import java.util.List;

public class OrdersListAdapter extends BaseAdapter{
	List<Order> list;
	LayoutInflater inflater;
	public OrdersListAdapter(Context context, List<Order> list) {
		this.list=list;
		this.inflater=LayoutInflater.from(context);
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
		// A local holder, so each call works only on the holder of the view it returns.
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.order_list_item, null);
			holder.orders_date=(TextView)convertView.findViewById(R.id.orders_date);
			holder.orders_sure=(TextView)convertView.findViewById(R.id.orders_sure);
			holder.orders_state=(TextView)convertView.findViewById(R.id.orders_state);
			holder.user_name=(TextView)convertView.findViewById(R.id.user_name);
			holder.orders_type=(TextView)convertView.findViewById(R.id.orders_type);
			holder.user_orders_date=(TextView)convertView.findViewById(R.id.user_orders_date);
			holder.orders_worth=(TextView)convertView.findViewById(R.id.orders_worth);
			holder.user_order_head=(ImageView)convertView.findViewById(R.id.user_order_head);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.orders_date.setText(list.get(position).getCreateTime());
		// The state text comes from AccountManager.ORDER_STATE_NAMES keyed by service status.
		holder.orders_state.setText(AccountManager.ORDER_STATE_NAMES.get(list.get(position).getServiceStatus()));
		// Requires a non-null service status, since equals is called on it. The comparison is by
		// string, so status 20 must arrive as the text "20".
		if(list.get(position).getServiceStatus().equals("20")){
			holder.orders_sure.setText("立即确认");
			holder.orders_sure.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the button's space, so rows with and without it
			// line up. A recycled row keeps its earlier label text, but that text is not shown.
			holder.orders_sure.setVisibility(View.INVISIBLE);
		}
		holder.user_name.setText(list.get(position).getBuyerName());
		holder.orders_type.setText(list.get(position).getProductName());
		holder.user_orders_date.setText(list.get(position).getCreateTimeStr());
		holder.orders_worth.setText(list.get(position).getTargetPrice());
		return convertView;
	}
	/**
	 * notifyDataSetChanged must follow for the list view to redraw.
	 */
	public void setList(List<Order> list) {
		this.list = list;
	}
	private class ViewHolder{
		TextView orders_date,orders_sure,orders_state,user_name,orders_type,user_orders_date,orders_worth,time;
		ImageView user_order_head;
	};
}
