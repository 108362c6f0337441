/*
 * Binds a list of Infomation articles to list rows. Each row shows the title, the creation time
 * text and the browse count. getView inflates the row layout only when no view is offered for
 * reuse, and keeps its three TextViews in a ViewHolder stored as the view's tag. It then fills
 * them from the item at that position. The list reference is stored without copying, so later
 * changes to it appear once the adapter is notified.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Infomation;

import java.util.List;

/**
 * 美发资讯列表：标题、时间、浏览数
 */
public class BeautyMessageAdapter extends BaseAdapter {
	private List<Infomation> list;
	private LayoutInflater inflater;

	public BeautyMessageAdapter(Context context, List<Infomation> list) {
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
		// A null convertView means no row is offered for reuse. Otherwise the tag set below
		// already holds this row's holder, which avoids repeating the three findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.beautifulmessage_item, null);
			holder.bf_message_text = (TextView) convertView.findViewById(R.id.bf_message_text);
			holder.bf_message_time = (TextView) convertView.findViewById(R.id.bf_message_time);
			holder.bf_message_num = (TextView) convertView.findViewById(R.id.bf_message_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Infomation info = list.get(position);
		holder.bf_message_text.setText(info.getTitle());
		holder.bf_message_time.setText(info.getCreateTimeStr());
		// browseNums is a String, so this is plain concatenation: "12" becomes "12" followed by
		// the fixed suffix.
		holder.bf_message_num.setText(info.getBrowseNums() + "人浏览");
		return convertView;
	}

	private class ViewHolder {
		TextView bf_message_text, bf_message_time, bf_message_num;
	}
}
