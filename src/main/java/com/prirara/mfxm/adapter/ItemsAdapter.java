/*
 * Shows a list of Item beans as rows of the order_items_item layout, reusing recycled rows through
 * a ViewHolder kept in the view tag. Each bind sets the name, a fixed edit label, the details and
 * the price. It then asks the shared ImageLoader to load the item's picture, passing the head
 * drawable and the image URL. A Handler made for each row receives the loader's result message and
 * puts a non-null bitmap into that row's image view. setList swaps the list that every other
 * method reads.
 */
package com.prirara.mfxm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.net.Urls;

import java.util.List;

public class ItemsAdapter extends BaseAdapter implements Urls {
	List<Item> list;
	LayoutInflater inflater;
	/**
	 * Holds the holder of the row currently being bound; it is replaced on every getView call.
	 */
	ViewHolder holder = null;

	public ItemsAdapter(Context context, List<Item> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_items_item, null);
			holder.items_item_type = (TextView) convertView
					.findViewById(R.id.items_item_type);
			holder.item_editing = (TextView) convertView
					.findViewById(R.id.item_editing);
			holder.items_item_intr = (TextView) convertView
					.findViewById(R.id.items_item_intr);
			holder.items_item_photo = (ImageView) convertView
					.findViewById(R.id.items_item_photo);
			holder.items_item_worth = (TextView) convertView
					.findViewById(R.id.items_item_worth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.items_item_type.setText(list.get(position).getItemName());
		holder.item_editing.setText("编辑");
		holder.items_item_intr.setText(list.get(position).getDetails());
		holder.items_item_worth.setText(list.get(position).getPrice());

		// the image view of this row, since the shared holder field moves on to later rows
		final ImageView photo = holder.items_item_photo;
		// The Handler is created on the thread that runs getView, so handleMessage runs on that
		// thread's looper. For list binding this is the UI thread, which makes it safe to touch
		// the view there.
		Handler imgHandler = new Handler() {

			public void handleMessage(Message msg) {
				// Only MESSAGE_DOWNLOAD_SUCCESS messages are acted on. A null bitmap leaves the view as it is.
				if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
					Bitmap bmp = (Bitmap) msg.obj;
					if (bmp != null) {
						photo.setImageBitmap(bmp);
					}
				}
			}

		};
		// The URL is URL_IMAGE_LOAD with the image file name appended directly, so for a file
		// named a.jpg it is URL_IMAGE_LOAD + "a.jpg".
		ImageLoader.getInstance().loadImage(holder.items_item_photo,
				R.drawable.head,
				Urls.URL_IMAGE_LOAD + list.get(position).getImageFile(), imgHandler);

		return convertView;
	}

	/**
	 * Callers must call notifyDataSetChanged afterwards for the list view to show the new rows.
	 */
	public void setList(List<Item> list) {
		this.list = list;
	}

	private class ViewHolder {
		TextView items_item_type, item_editing, items_item_intr,
				items_item_worth, time;
		ImageView items_item_photo;
	}
}
