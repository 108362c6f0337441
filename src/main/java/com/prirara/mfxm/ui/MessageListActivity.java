/*
 * Shows the first page of articles. onCreate sends one request for page 1 with 10 items, and
 * getInfomationListHandler builds a BeautyMessageAdapter from the returned list. Tapping a row
 * opens that article's page through a VIEW intent. The handler replaces the list field and the
 * click listener reads the tapped item from it by position, so both must refer to the list the
 * adapter shows.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.BeautyMessageAdapter;
import com.prirara.mfxm.bean.Infomation;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章消息
 */
public class MessageListActivity extends Activity implements View.OnClickListener, Urls {

	private ListView message_list;
	private BeautyMessageAdapter adapter;
	private ImageView message_exit;
	private User user;

	/**
	 * Replaced as a whole by each reply, not appended to; the click listener indexes into it by
	 * row position.
	 */
	private List<Infomation> list = new ArrayList<Infomation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		
		
		user = AccountManager.getManager().getUser();
		
		message_list = (ListView) findViewById(R.id.message_list);
		message_exit = (ImageView) findViewById(R.id.message_exit);

		message_exit.setOnClickListener(this);
		
		getInfomation();
		
		
		message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//实现跳转，读取详情
				Intent intent = new Intent();
				// Example: an item with informationId 42 builds INFOMATION_URL?informationId=42,
				// which any app handling VIEW for that address can open.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(Urls.INFOMATION_URL + "?informationId=" + list.get(position).getInformationId());
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_exit:
			finish();
			break;
		default:
			break;
		}
	}
	
	public Handler getInfomationListHandler = new Handler() {
		// Builds a new adapter on every "200" reply instead of updating the old one; other codes
		// show the server's own message text.
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				list = (List<Infomation>) map.get("value");
				if (code.equals("200")) {
					adapter = new BeautyMessageAdapter(MessageListActivity.this, list);
					message_list.setAdapter(adapter);
				}else {
					Toast.makeText(MessageListActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MessageListActivity.this,"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Requests page 1 with 10 items, using empty token and userId, so the request does not depend
	 * on who is logged in.
	 */
	private void getInfomation() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			valueObject.put("pageNum", "1");
			valueObject.put("pageSize", "10");

			requestObject.put("token", "");
			requestObject.put("userId", "");
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().getInfomationList(param, getInfomationListHandler);
	}
}
