/*
 * Shows the logged-in user's store, with one owner in a header area and the remaining members in a
 * list. onCreate binds the views and the item click, then requests store members with the user's
 * id. storeMessageHandler fills the header from the member whose storeAdmin is "0", loads that
 * member's head image asynchronously, removes the member from list_storer and hands the rest to
 * AssistantsAdapter. The click listener reads list_storer, so it sees the list as the handler last
 * left it.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.AssistantsAdapter;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoreActivity extends Activity implements Urls {

	private ListView assistant_list;
	private TextView store_owner_name;
	private TextView store_owner_time;
	private TextView store_owner_number;
	private TextView owner_duty;
	private ImageView store_owner;
	private List<String> list;
	/**
	 * Members from the latest reply; after handling, it holds everyone except the owner entry, so
	 * its indexes match the list rows.
	 */
	private List<User> list_storer;
	private AssistantsAdapter adapter;
	private User user = new User();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_store);
		user = AccountManager.getManager().getUser();
		list_storer = new ArrayList<User>();
		assistant_list = (ListView) findViewById(R.id.assistant_list);
		store_owner_name = (TextView) findViewById(R.id.store_owner_name);
		store_owner_time = (TextView) findViewById(R.id.store_owner_time);
		store_owner_number = (TextView) findViewById(R.id.store_owner_number);
		owner_duty = (TextView) findViewById(R.id.owner_duty);
		store_owner = (ImageView) findViewById(R.id.store_owner);
		assistant_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the wallet screen only for the logged-in user's own row, or for any row
				// when the logged-in user's type is "3"; other taps do nothing.
				if (user.getUserId().equals(
						list_storer.get(arg2).getUserId())
						|| user.getUserType().equals("3")) {
					Intent it = new Intent(MyStoreActivity.this,
							OwnerWalletActivity.class);
					startActivity(it);

				}
			}
		});
		getStorePersonInfo();

	}

	/**
	 * 获取店主，助理信息 接口
	 */
	private void getStorePersonInfo() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			// The user id goes both in the envelope and in value, where it selects the store.
			valueObject.put("userId", user.getUserId());
			requestObject.put("token", "1");
			requestObject.put("userId", user.getUserId());
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().storeMessage(param, storeMessageHandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler storeMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				list_storer = (List<User>) map.get("value");
				if (code.equals("200")) {
					for (int i = 0; i < list_storer.size(); i++) {
						// A storeAdmin of "0" marks the entry shown in the header rather than in
						// the list.
						if (list_storer.get(i).getStoreAdmin().equals("0")) {
							store_owner_name
									.setText(list_storer.get(i).getUsername());
							// Adds unit suffixes; e.g. a userYears of 5 shows as 5年 and an
							// orderCount of 30 as 30单.
							store_owner_time.setText(list_storer.get(i)
									.getUserYears() + "年");
							store_owner_number.setText(list_storer.get(i)
									.getOrderCount() + "单");
							owner_duty.setText(list_storer.get(i).getUserType());
							// The R.drawable.head placeholder stays until this handler receives a
							// decoded bitmap; a null bitmap leaves the placeholder in place.
							ImageLoader.getInstance().loadImage(store_owner,
									R.drawable.head, Urls.URL_IMAGE_LOAD + list_storer.get(i).getUserHeadIcon(), new Handler() {
										@Override
										public void handleMessage(Message msg) {
											if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
												Bitmap bmp = (Bitmap) msg.obj;
												if (bmp != null) {
													store_owner.setImageBitmap(bmp);
												}
											}
										}
									});
							// Removing the owner here keeps it out of the adapter built below.
							list_storer.remove(i);

						}
					}
					// Built once per successful reply from what remains in list_storer.
					adapter = new AssistantsAdapter(MyStoreActivity.this,
							list_storer);
					assistant_list.setAdapter(adapter);
					
				}
			} else {
				Toast.makeText(MyStoreActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}

	};
}
