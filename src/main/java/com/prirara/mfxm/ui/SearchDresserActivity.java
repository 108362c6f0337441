/*
 * Shows hairdressers whose name matches a search text passed in the launching intent, filtered by
 * district and price chosen from a drop-down popup and optionally ordered by star level. Each
 * filter change calls getData, which builds a JSON request, and userCondithandler puts the reply
 * into dresser_list and a new DresserAdapter. Tapping a row sends that row's user id and the
 * current location through hairdresserMessage, and hairDresserHandler opens DressInfoActivity. The
 * fields region, minPrice and star are shared state that getData reads, so they must be set before
 * it is called.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.DresserAdapter;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descrption:搜索理发师
 */
public class SearchDresserActivity extends Activity implements View.OnClickListener{
	/**
	 * These arrays fill the two popup lists; the first entry in each is the value the popup click
	 * handler turns back into an empty filter.
	 */
	private String []country={"全部","和平区","河西区","河东区","红桥区","南开区","河北区","西青区","津南区","北辰区","东丽区"};
	private String []price={"全部","0-100","100-200","200-400","400-600","600-"};

	private PopupWindow popupwindow;
	private RelativeLayout search_all_country,search_price_select,search_starlevel;
	private ListView list_select_search;
	private List<String> list,list01,list02;
	private List<User> dresser_list;
	private DresserAdapter adapter;
	private LocationInfo locationInfo;
	User user;
	/**
	 * An empty string means no filter: getData adds a key only when the value is non-empty.
	 */
	private String city="",region="",minPrice="";
	private boolean star=false;//默认不按这个
	private String search_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_dresser);
		// If the extra is absent this is null, and org.json's put with a null value leaves
		// "fullName" out of the request.
		search_content=getIntent().getStringExtra("search_content");
		dresser_list=new ArrayList<User>();
		// Read once here; every request and row click uses it, so it must be non-null.
		locationInfo=AccountManager.getManager().getLocation();
		list01=new ArrayList<String>();
		list02=new ArrayList<String>();
		for (int i = 0; i < country.length; i++) {
			list01.add(country[i]);
		}
		for (int i = 0; i < price.length; i++) {
			list02.add(price[i]);
		}
		list_select_search=(ListView)findViewById(R.id.list_select_search);
		search_all_country=(RelativeLayout)findViewById(R.id.search_all_country);
		search_price_select=(RelativeLayout)findViewById(R.id.search_price_select);
		search_starlevel=(RelativeLayout)findViewById(R.id.search_starlevel);
		search_all_country.setOnClickListener(this);
		search_price_select.setOnClickListener(this);
		search_starlevel.setOnClickListener(this);
		// First load, with no region or price filter and no star ordering.
		getData();
		list_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject json = new JSONObject();
				JSONObject json_hair=new JSONObject();
				try {
					// The position indexes dresser_list, which the adapter is built from, so the
					// row and the user id line up.
					json_hair.put("userId",dresser_list.get(position).getUserId());
					json_hair.put("longitude",locationInfo.getLongitude());
					json_hair.put("latitude",locationInfo.getLatitude());
					json.put("token","1");
					json.put("userId",dresser_list.get(position).getUserId());
					json.put("value",json_hair);
					String param="json="+json.toString();
					ConnectionManager.getManager().hairdresserMessage(param,hairDresserHandler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_all_country:
			// A second tap on the same header while the popup is showing closes it instead of
			// building a new one.
			if (popupwindow!=null&&popupwindow.isShowing()) {
				popupwindow.dismiss();
			}else {
				// num 1 sends the picked item to region, and num 2 sends it to minPrice.
				initmPopupWindowView(1,list01);
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.search_price_select:
			if (popupwindow!=null&&popupwindow.isShowing()) {
				popupwindow.dismiss();
			}else {
				initmPopupWindowView(2,list02);
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.search_starlevel:
			    // Each tap flips star ordering and reloads at once.
			    if (!star) {
			    	star=true;
				}else {
					star=false;
				}
				getData();
			break;
		default:
			break;
		}
	}

	/**
	 * Always asks for page 1 with page size 10. For example, with a region picked and star on, the
	 * "user" object holds longitude, latitude, region, orderBy "star" and fullName.
	 */
	private void getData() {
		JSONObject json = new JSONObject();
		JSONObject json_value=new JSONObject();
		JSONObject json_user=new JSONObject();
		try {
			json_user.put("longitude",locationInfo.getLongitude());
			json_user.put("latitude",locationInfo.getLatitude());
			if (!city.equals("")) {
				json_user.put("city",city);
			}
			if (!region.equals("")) {
				json_user.put("region",region);	
			}
			if (!minPrice.equals("")) {
				json_user.put("minPrice",minPrice);
			}
			if (star) {
				json_user.put("orderBy","star");
			}
			json_user.put("fullName",search_content);
			json_value.put("pageSize","10");
			json_value.put("pageNum","1");
			json_value.put("user",json_user);
			json.put("token","1");
			json.put("userId","");
			json.put("value",json_value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is form style, "json=" followed by the serialized object.
		String param="json="+json.toString();
		ConnectionManager.getManager().userCondition(param,userCondithandler);
	}
	/**
	 * Expects msg.obj to be a map holding "code", "message" and "list"; the reply message is shown
	 * as a toast whatever the code.
	 */
	public Handler userCondithandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map=(Map<String, Object>) msg.obj;
				String code=(String) map.get("code");
				String message=(String) map.get("message");
				dresser_list=(List<User>) map.get("list");
				Toast.makeText(SearchDresserActivity.this, message, Toast.LENGTH_SHORT).show();
				// Only code "200" rebuilds the adapter.
				if (code.equals("200")) {
					adapter=new DresserAdapter(SearchDresserActivity.this,dresser_list);
					list_select_search.setAdapter(adapter);
				}else {
					Toast.makeText(SearchDresserActivity.this, "此手机号已存在", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(SearchDresserActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Builds a new popup on every call, as wide as the screen and 500 px high. Setting a
	 * background and making it focusable is what lets a touch outside it or the back key close it.
	 */
	public void initmPopupWindowView(final int num,final List<String> list) {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.cond_item, null, false);
		// 获取屏幕宽度作为PopupWindow的宽度
		WindowManager wm =getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
		// 创建PopupWindow实例,宽度为屏幕宽度,高度为500
		popupwindow = new PopupWindow(customView,width, 500);
		// 设置背景
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置可获得焦点
		popupwindow.setFocusable(true);
		ListView list_item = (ListView) customView.findViewById(R.id.list_item);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list);
		list_item.setAdapter(adapter);
		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popupwindow.dismiss();
				// Set to null so the next header tap finds no popup and builds a fresh one.
				popupwindow=null;
				Toast.makeText(SearchDresserActivity.this, list.get(position), Toast.LENGTH_SHORT).show();
				// For example, picking "100-200" from the price list sets minPrice to "100-200",
				// which getData sends as "minPrice", while picking the first entry sends no such
				// key.
				if (num==1) {
					region=list.get(position);
					if (region.equals("全部")) {
						region="";
					}
				}else if (num==2) {
					minPrice=list.get(position);
					if (minPrice.equals("全部")) {
						minPrice="";
					}
				}
				getData();
			}
		});
	}
	/**
	 * On code "200" the returned user goes to DressInfoActivity as the "user" extra. Any other
	 * code still opens that screen, but without the extra.
	 */
	public Handler hairDresserHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map=(Map<String, Object>) msg.obj;
				String code=(String) map.get("code");
				String message=(String) map.get("message");
                user=(User) map.get("user");
				Toast.makeText(SearchDresserActivity.this, message, Toast.LENGTH_SHORT).show();
				if (code.equals("200")) {
					Intent it=new Intent(SearchDresserActivity.this,DressInfoActivity.class);
					it.putExtra("user",user);
					startActivity(it);
				}else {
					Toast.makeText(SearchDresserActivity.this, "获得的理发师信息错误", Toast.LENGTH_SHORT).show();
					Intent it=new Intent(SearchDresserActivity.this,DressInfoActivity.class);
					startActivity(it);
				}
			}else {
				Toast.makeText(SearchDresserActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
