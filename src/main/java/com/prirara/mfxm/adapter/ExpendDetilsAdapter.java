/*
 * List adapter for AccountDetail rows in an income and expense history. Each row shows a sign, a
 * type label, the date, a serial number and the fee. Rows reuse a ViewHolder kept in the row tag.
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
import com.prirara.mfxm.bean.AccountDetail;

import java.util.List;

/** 
 * 支出和收入明细
 * [多肤新美]
 */
public class ExpendDetilsAdapter extends BaseAdapter{

	List<AccountDetail> list;
	LayoutInflater inflater;

	public ExpendDetilsAdapter(Context context,List<AccountDetail> list){
		this.list = list;
		inflater =LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.expend_detils_item, null);
			
			holder.detils_type = (TextView) convertView.findViewById(R.id.detils_type);
			holder.detils_date = (TextView) convertView.findViewById(R.id.detils_date);
			holder.detils_number = (TextView) convertView.findViewById(R.id.detils_number);
			holder.inorout_put = (TextView) convertView.findViewById(R.id.inorout_put);
			holder.expends_sum = (TextView) convertView.findViewById(R.id.expends_sum);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// inputOutput "0" shows "+". Any other value shows "-". A null value throws at equals.
		if(list.get(position).getInputOutput().equals("0")){
			holder.inorout_put.setText("+");
		}else{
			holder.inorout_put.setText("-");
		}
		
		// Serial type codes map to labels: "10" recharge, "20" consumption, "30" refund and "50"
		// distribution reward. Any other code sets no text, so a recycled row keeps the label it
		// showed before.
		if(list.get(position).getSerialType().equals("10")){
			holder.detils_type.setText("充值");
		}else if(list.get(position).getSerialType().equals("20")){
			holder.detils_type.setText("消费");
		}else if(list.get(position).getSerialType().equals("30")){
			holder.detils_type.setText("退款");
		}else if(list.get(position).getSerialType().equals("50")){
			holder.detils_type.setText("分销奖励");
		}
		
		// The creation time is shown exactly as stored, with no formatting.
		holder.detils_date.setText(list.get(position).getCreateTime());
		holder.detils_number.setText(list.get(position).getSerialNumber());
		// Appending "" shows a missing fee as "null".
		holder.expends_sum.setText(list.get(position).getFee()+"");
		return convertView;
	}
	
	/**
	 * This only swaps the reference and does not notify observers.
	 */
	public void setList(List<AccountDetail> list) {
		this.list = list;
	}

	private class ViewHolder {
		TextView detils_date,detils_number,expends_sum,detils_type,inorout_put;
		TextView time;
		ImageView icon;
	}

}
