/*
 * Binds a hairdresser's settlement entries (Settle) to rows showing creation time text, fee and a
 * settlement state. Rows are reused through a ViewHolder kept as the view tag. Fee and time are
 * shown exactly as the strings stored on each entry.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.mfxm.R;

import java.util.List;

/**
 * 发型师钱包结算列表：日期、金额、结算状态（lastStatus "1" 待结算，其他已结算）
 */
public class OwnerWalletAdapter extends BaseAdapter {
	private List<Settle> list;
	private LayoutInflater inflater;

	public OwnerWalletAdapter(Context context, List<Settle> list) {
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
			convertView = inflater.inflate(R.layout.account_info_item, null);
			holder.account_date = (TextView) convertView.findViewById(R.id.account_date);
			holder.account_number = (TextView) convertView.findViewById(R.id.account_number);
			holder.account_state = (TextView) convertView.findViewById(R.id.account_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Settle settle = list.get(position);
		holder.account_date.setText(settle.getCreateTimeStr());
		holder.account_number.setText(settle.getFee());
		// Comparing on the literal "1" keeps a null lastStatus from throwing: null, "0" or any
		// value other than "1" all show the settled text.
		holder.account_state.setText("1".equals(settle.getLastStatus()) ? "待结算" : "已结算");
		return convertView;
	}

	private class ViewHolder {
		TextView account_date, account_number, account_state;
	}
}
