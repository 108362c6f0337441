/*
 * List adapter that renders one row per User in an assistant list. Inflated rows are reused
 * through a ViewHolder stored in each row's tag. Each row shows the name, years, order count and
 * user type, and starts an asynchronous head-icon load through ImageLoader. The settle_info
 * visibility depends on the logged-in user, which is read from AccountManager when the adapter is
 * constructed.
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
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.net.Urls;

import java.util.List;

/** 
 * 助理
 * [多肤新美]
 */
public class AssistantsAdapter extends BaseAdapter implements Urls{

	List<User> list;

	LayoutInflater inflater;
	
	/**
	 * This field is rebound on every getView call, so it only points at the current row during
	 * that call.
	 */
	ViewHolder holder =null;
	private User user = new User();
	
	public AssistantsAdapter(Context context,List<User> list){
		this.list =list;
		inflater =LayoutInflater.from(context);
		// The logged-in user is read once here. getView needs it to be non-null, with a non-null
		// type and id, because it calls equals on both.
		user = AccountManager.getManager().getUser();
		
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.assistant_item, null);
			
			holder.store_assistant =(ImageView) convertView.findViewById(R.id.store_assistant);
			holder.assistant_name =(TextView) convertView.findViewById(R.id.assistant_name);
			holder.assistant_item_time =(TextView) convertView.findViewById(R.id.assistant_item_time);
			holder.assistant_item_number =(TextView) convertView.findViewById(R.id.assistant_item_number);
			holder.assistant_duty =(TextView) convertView.findViewById(R.id.assistant_duty);
			holder.settle_info =(TextView) convertView.findViewById(R.id.settle_info);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The head icon path is appended to a fixed base URL. R.drawable.head is shown until
		// MESSAGE_DOWNLOAD_SUCCESS delivers the bitmap, and a null bitmap leaves the placeholder.
		final ImageView head = holder.store_assistant;
		// The no-argument Handler binds to the looper of the thread calling getView, so the bitmap
		// is set on that thread.
		ImageLoader.getInstance().loadImage(head, R.drawable.head,
				Urls.URL_IMAGE_LOAD + list.get(position).getUserHeadIcon(),new Handler(){
			
					public void handleMessage(Message msg) {
				
						// 图片加载完成的回调
						if(msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS){
							
							Bitmap bmp = (Bitmap) msg.obj;
							if(bmp != null){
								head.setImageBitmap(bmp);
							}
						}
					};
			
				});
		
		holder.assistant_name.setText(list.get(position).getUsername());
		// The suffixes are appended to the raw values, so years "3" shows as "3年" and a count of
		// 12 shows as "12单".
		holder.assistant_item_time.setText(list.get(position).getUserYears()+"年");
		holder.assistant_item_number.setText(list.get(position).getOrderCount()+"单");
		holder.assistant_duty.setText(list.get(position).getUserType());
		// A user of type "3" sees settle_info on every row. Any other user sees it only on the row
		// whose userId matches their own. INVISIBLE keeps the view's space in the layout.
		if(user.getUserType().equals("3")){
			holder.settle_info.setVisibility(View.VISIBLE);
		}else{
			if(user.getUserId().equals(list.get(position).getUserId())){
				holder.settle_info.setVisibility(View.VISIBLE);
			}else{
				holder.settle_info.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	
	}
	
	private class ViewHolder {
		ImageView store_assistant;
		TextView assistant_item_time,assistant_name,assistant_item_number,assistant_duty,settle_info;
		
	}

}
