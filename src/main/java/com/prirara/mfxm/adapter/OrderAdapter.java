/*
 * Renders a list of Order beans as order_item rows, reusing recycled rows through a ViewHolder
 * kept in the view tag. For each order it shows the creation time, seller, product, pay time and
 * target price. It looks up both the state name and an action label in tables held by
 * AccountManager, keyed by the order's service status. The action view is shown only when its
 * label text is non-empty.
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

public class OrderAdapter extends BaseAdapter{
	private List<Order> list;
	private LayoutInflater inflater;
	
	public OrderAdapter(Context context,List<Order> list){
		this.list=list;
		inflater=LayoutInflater.from(context);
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
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.order_item, null);
			holder.order_time=(TextView)convertView.findViewById(R.id.order_time);
			holder.order_state=(TextView)convertView.findViewById(R.id.order_state);
			holder.order_dresser_name=(TextView)convertView.findViewById(R.id.order_dresser_name);
			holder.order_type=(TextView)convertView.findViewById(R.id.order_type);
			holder.order_do_time=(TextView)convertView.findViewById(R.id.order_do_time);
			holder.order_money=(TextView)convertView.findViewById(R.id.order_money);
			holder.order_sure=(TextView)convertView.findViewById(R.id.order_sure);
			holder.order_dresser_head=(ImageView)convertView.findViewById(R.id.order_dresser_head);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		Order order=list.get(position);
		holder.order_time.setText(order.getCreateTimeStr());
		// When the lookup returns null, TextView shows empty text.
		holder.order_state.setText(AccountManager.getManager().ORDER_STATE_NAMES.get(order.getServiceStatus()));
		holder.order_dresser_name.setText(order.getSellerName());
		holder.order_type.setText(order.getProductName());
		holder.order_do_time.setText(order.getPayTime());
		holder.order_money.setText(order.getTargetPrice());
		holder.order_sure.setText(AccountManager.getManager().ORDER_STATE_ACTIONS.get(order.getServiceStatus()));
		// Both branches set visibility because a recycled row keeps the state of the order it
		// showed before, so a row hidden for one status must be shown again for another. INVISIBLE
		// keeps the action's space, so the row layout does not shift.
		if(holder.order_sure.getText().toString().equals("")){
			holder.order_sure.setVisibility(View.INVISIBLE);
		}else{
			holder.order_sure.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Replaces the backing list only; notifyDataSetChanged must follow for the change to show.
	 */
	public void setList(List<Order> list) {
		this.list = list;
	}
	private class ViewHolder{
		TextView order_time,order_state,order_dresser_name,order_type,order_do_time,order_money,order_sure;
		ImageView order_dresser_head;
	};
}
