/*
 * Shows hairdressers returned by a condition query that is sent when the screen is created. Area
 * and price headers open drop-down popups. getData builds a fixed query and posts it;
 * userCondithandler later installs an adapter over the returned users, and a row tap opens the
 * detail screen with that user's id. Picking a popup entry only closes the popup and toasts the
 * chosen text; it sends no new query. onClick and the popup's listener share the popupwindow
 * field, and the listener clears it after a selection.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.DresserAdapter;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends Activity implements View.OnClickListener{
	private ListView dresserlist;
	private DresserAdapter adapter;
	private PopupWindow popupwindow;
	private RelativeLayout all_country,price_select,starlevel;
	private TextView text_01,text_02;
	/**
	 * Entries of the area popup, copied into list01 in onCreate.
	 */
	private String[] country={"\u022b\ufffd\u01e3\ufffd12\ufffd\ufffd","\ufffd\u03ff\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\u01bd\ufffd\ufffd","\ufffd\u04f1\ufffd\ufffd\ufffd","\ufffd\u04f6\ufffd\ufffd\ufffd",
			"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"};
	private List<String> list01;
	/**
	 * Entries of the price popup, copied into list02 in onCreate.
	 */
	private String[] price={"\u022b\ufffd\ufffd","100\u052a\ufffd\ufffd\ufffd\ufffd","100~200","200~400",
			"400~600","600\u052a\ufffd\ufffd\ufffd\ufffd"};
	private List<String> list02,list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// The request is sent before the views are looked up; its reply reaches the handler through
		// the main looper, after onCreate has found them.
		getData();
		dresserlist=(ListView)findViewById(R.id.dresser_list);
		all_country=(RelativeLayout)findViewById(R.id.all_country);
		price_select=(RelativeLayout)findViewById(R.id.price_select);
		starlevel=(RelativeLayout)findViewById(R.id.starlevel);
		text_01=(TextView)findViewById(R.id.dress_one);
		text_02=(TextView)findViewById(R.id.dress_two);
		all_country.setOnClickListener(this);
		price_select.setOnClickListener(this);
		starlevel.setOnClickListener(this);
		list01=new ArrayList<String>();
		list02=new ArrayList<String>();
		list=new ArrayList<String>();
		for(int i=0;i<country.length;i++){
			list01.add(country[i]);
		}
		for(int i=0;i<price.length;i++){
			list02.add(price[i]);
		}
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		// Rows appear only once userCondithandler installs a DresserAdapter over the returned
		// users.
		dresserlist.setAdapter(adapter);
		dresserlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it=new Intent(SearchResultActivity.this, DressInfoActivity.class);
				// Gets the tapped row's User through the adapter installed by the reply and passes
				// only its id to the detail screen.
				it.putExtra("userId", ((User) adapter.getItem(arg2)).getUserId());
				startActivity(it);
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_result, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		// Each header toggles both its popup and its label colour: red01 while opening, white when
		// a tap closes a showing popup. starlevel is registered as a listener but has no case
		// here, so its taps fall through.
		switch(v.getId()){
		case R.id.all_country:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				text_01.setTextColor(getResources().getColor(R.color.white));
			} else {
				initmPopupWindowView(list01);
				popupwindow.showAsDropDown(v, 0, 5);
				text_01.setTextColor(getResources().getColor(R.color.red01));
			}
			break;
		case R.id.price_select:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				text_02.setTextColor(getResources().getColor(R.color.white));
			} else {
				initmPopupWindowView(list02);
				popupwindow.showAsDropDown(v, 0, 5);
				text_02.setTextColor(getResources().getColor(R.color.red01));
			}
			break;
		}
	}
	/**
	 * Builds a popup one third of the display width and 280 px tall; on a 1080 px wide display it
	 * is 360 px wide. The new popup replaces popupwindow each time.
	 */
	public void initmPopupWindowView(final List<String > list){
		// # 获取自定义布局文件cond_item.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.cond_item,null, false);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth()/3;
		// # 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, width,280);
		// # 设置动画效果
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// # 点击其他地方消失
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		ListView list_item=(ListView) customView.findViewById(R.id.list_item);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list);
		list_item.setAdapter(adapter);
		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The isShowing guard makes a repeat tap during dismissal do nothing. Clearing the
				// field makes the next header tap build a new popup.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
					Toast.makeText(SearchResultActivity.this, list.get(arg2), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/*
	 * 根据条件获取美发师列表
	 */
	public Handler userCondithandler=new Handler(){
		// Runs on the main thread. It toasts the server message, then on code "200" installs a new
		// DresserAdapter over the reply's "list" entry. Any other code gets a failure toast and
		// leaves the current rows as they are.
		public void handleMessage(Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String,Object> map=(Map<String, Object>) msg.obj;
				String code=(String)map.get("code");
				String message=(String)map.get("message");
				Toast.makeText(SearchResultActivity.this, message, Toast.LENGTH_SHORT).show();
				if(code.equals("200")){
					Toast.makeText(SearchResultActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
					adapter=new DresserAdapter(SearchResultActivity.this, (List<User>) map.get("list"));
					dresserlist.setAdapter(adapter);
				}else {
					Toast.makeText(SearchResultActivity.this, "此手机号已存在", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(SearchResultActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Asks for page 1 of 10, with fixed coordinates and an empty fullName nested under value.user,
	 * and the token and userId at the top level.
	 */
	private void getData(){
		JSONObject json=new JSONObject();
		JSONObject json_value=new JSONObject();
		JSONObject json_user=new JSONObject();
		try {
			json_user.put("longitude", "117.14103007762");
			json_user.put("latitude", "39.108188219026");
			json_user.put("fullName", "");
			json_value.put("pageSize", "10");
			json_value.put("pageNum", "1");
			json_value.put("user", json_user);
			
			json.put("token", "1");
			json.put("userId", "f49186d1ca044bf2aef60cb31bf2cebf");
			json.put("value", json_value);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param="json="+json.toString();
		ConnectionManager.getManager().userCondition(param, userCondithandler);
	}
}
