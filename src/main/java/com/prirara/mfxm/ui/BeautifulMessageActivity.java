/*
 * Lists information items and opens each one in a browser. onCreate asks ConnectionManager for the
 * first page of ten items. getInfomationListHandler stores the returned list and, on code "200",
 * shows it through a BeautyMessageAdapter. Tapping a row starts an ACTION_VIEW intent for
 * INFOMATION_URL with that row's informationId as a query parameter.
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
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautifulMessageActivity extends Activity implements
		View.OnClickListener, Urls {

	private ListView message_list;
	private ImageView btmessage_exit;
	private List<Infomation> list;
	private BeautyMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautiful_message);
		message_list = (ListView) findViewById(R.id.message_list);
		btmessage_exit = (ImageView) findViewById(R.id.btmessage_exit);
		btmessage_exit.setOnClickListener(this);
		// Empty placeholder. The handler replaces it with the reply's "value" list, and row taps
		// read items from that list.
		list = new ArrayList<Infomation>();
		getInfomation();
		message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// The row position indexes list directly, which lines up because the adapter was
				// built from the same list. For example, tapping the third row reads list.get(2).
				Uri content_url = Uri
						.parse(Urls.INFOMATION_URL + "?informationId="
								+ list.get(arg2).getInformationId());
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btmessage_exit:
			finish();
			break;

		default:
			break;
		}
	}

	private void getInfomation() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			// Page number and size are sent as strings and fixed at page 1 with 10 items.
			valueObject.put("pageNum", "1");
			valueObject.put("pageSize", "10");
			requestObject.put("token", "");
			requestObject.put("userId", "");
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().getInfomationList(param,
				getInfomationListHandler);
	}

	public Handler getInfomationListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// list is replaced before the code is checked, so a non-"200" reply still changes
				// what later row taps read.
				list = (List<Infomation>) map.get("value");
				if (code.equals("200")) {
					adapter = new BeautyMessageAdapter(
							BeautifulMessageActivity.this, list);
					message_list.setAdapter(adapter);
				} else {
					Toast.makeText(BeautifulMessageActivity.this, message, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(BeautifulMessageActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
