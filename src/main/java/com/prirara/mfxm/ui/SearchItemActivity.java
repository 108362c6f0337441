/*
 * Lists service items that match the search text passed in the launching intent. The list can be
 * narrowed by area, item type and price, each picked from a drop-down popup. onCreate builds the
 * filter lists and requests the item types and the first page of items. The replies arrive on
 * Handlers, which rebuild the list adapter or extend the type filter. Each popup choice writes one
 * of the shared filter fields (area, itemName/itemType, minPrice) and calls getItemList again.
 * Tapping a result requests its owner's details and opens the detail screen when that reply
 * arrives.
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
import com.prirara.mfxm.adapter.FindAdapter;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.Type;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchItemActivity extends Activity implements View.OnClickListener{
	private List<User> dresser_list;
	private FindAdapter adapter;
	private LocationInfo locationInfo;
	private RelativeLayout search_item_all_country,search_item_items_select,search_item_price_select;
	private PopupWindow popupwindow;
	/**
	 * Area names for the first popup. Row 0 is "全部" (all); the click handler turns it into an
	 * empty area, so getItemList leaves the area key out.
	 */
	private String[] country={"全部","和平区","河西区","河东区","红桥区","南开区","河北区","西青区",
			"津南区","北辰区","东丽区"};
	/**
	 * Type names for the second popup: the fixed "全部" entry at index 0, then the names appended
	 * from list_type in server order. So row n here matches list_type index n-1.
	 */
	private List<String> list_type_str;
	private List<String> list01;
	/**
	 * Price bands for the third popup. The click handler sends the chosen row position, not the
	 * band text.
	 */
	private String[] price={"全部","0-100","100-200","200-400","400-600","600-"};
	private List<String> list02;
	private ListView list_select_item_search;
	/**
	 * Filter state read by getItemList; an empty string means the key is left out of the request.
	 * city is not changed in this class, so its key stays out.
	 */
	private String search_content,city="",area="",minPrice="",itemType="",itemName="";
	private List<Item> item_list;
	private List<Type> list_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_item);
		search_content=getIntent().getStringExtra("search_content");
		dresser_list=new ArrayList<User>();
		// The location is read once here. Its latitude and longitude go into every item query and
		// every detail request.
		locationInfo=AccountManager.getManager().getLocation();
		list01=new ArrayList<String>();
		list02=new ArrayList<String>();
		item_list=new ArrayList<Item>();
		list_type=new ArrayList<Type>();
		list_type_str=new ArrayList<String>();
		list_type_str.add("全部");
		for(int i=0;i<country.length;i++){
			list01.add(country[i]);
		}
		for(int i=0;i<price.length;i++){
			list02.add(price[i]);
		}
		list_select_item_search=(ListView)findViewById(R.id.list_select_item_search);
		search_item_all_country=(RelativeLayout)findViewById(R.id.search_item_all_country);
		search_item_items_select=(RelativeLayout)findViewById(R.id.search_item_items_select);
		search_item_price_select=(RelativeLayout)findViewById(R.id.search_item_price_select);
		
		search_item_all_country.setOnClickListener(this);
		search_item_items_select.setOnClickListener(this);
		search_item_price_select.setOnClickListener(this);
		
		// Both requests run asynchronously, and their replies reach the Handlers below on the main
		// thread in whatever order the server answers. Until the type reply arrives, the type
		// popup shows only "全部".
		getItemType();//获取项目类型
		getItemList();//获取项目列表
		/*
		 * 列表项点击事件,获取美发师信息
		 */
		list_select_item_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The outer object carries the token and the owner id, and "value" nests the owner
				// id again with the current coordinates.
				JSONObject json=new JSONObject();
				JSONObject json_hair=new JSONObject();
				try {
					// arg2 is the tapped row position. It is used directly as an index into
					// item_list.
					json_hair.put("userId", item_list.get(arg2).getOwnerId());
					json_hair.put("longitude", locationInfo.getLongitude());
					json_hair.put("latitude", locationInfo.getLatitude());
					json.put("token", "1");
					json.put("userId", item_list.get(arg2).getOwnerId());
					json.put("value", json_hair);
					String param="json="+json.toString();
					ConnectionManager.getManager().hairdresserMessage(param, hairDresserHandler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each header toggles. If a popup is showing, the tap only closes it. Otherwise a fresh
		// popup is built for that filter (1 area, 2 type, 3 price) and dropped below the header, 5
		// px down.
		switch(v.getId()){
		case R.id.search_item_all_country:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView(1,list01);
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.search_item_items_select:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView(2,list_type_str);
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.search_item_price_select:
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView(3,list02);
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		}
	}
	/**
	 * Creates a new full-width, 500 px tall popup listing the given strings and stores it in
	 * popupwindow, replacing any earlier one. num tells the click listener which filter field a
	 * selection writes.
	 */
	public void initmPopupWindowView(final int num,final List<String> list){
		// # 获取自定义布局文件cond_item.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.cond_item,null, false);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// # 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, width,500);
		// # 点击其他地方消失
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setFocusable(true);
		ListView list_item=(ListView) customView.findViewById(R.id.list_item);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list);
		list_item.setAdapter(adapter);
		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				popupwindow.dismiss();
				// Clearing the field after dismissing lets the next header tap in onClick take the
				// build-and-show branch.
				popupwindow = null;
				if(num==1){
					area = list01.get(arg2);
					if(area.equals("全部")){
						area="";
					}
				}else if(num == 2){
					// Row 0 clears both type fields. Any other row n takes the name from list and
					// the id from list_type at n-1; for example, row 2 pairs the second server
					// type's name with its id.
					if(list.get(arg2).equals("全部")){
						itemName="";
						itemType="";
					}else{
						itemName = list.get(arg2);
						itemType = list_type.get(arg2-1).getTypeId();
					}
				}else if(num == 3){
					// Stores the row position as text: tapping "100-200" (row 2) sets minPrice to
					// "2", and "全部" (row 0) sets it to "0".
					minPrice=arg2+"";
				}
				// Re-queries with the updated filters; userItemPageHandler then replaces the shown
				// list.
				getItemList();
			}
		});
	}
	/*
	 * 获得项目信息
	 */
	public Handler userItemPageHandler=new Handler(){
		// Runs on the main thread. The empty-result check comes before the code check, so an empty
		// list always shows the no-results toast and clears the rows. A non-empty list is shown
		// only when the code is "200".
		public void handleMessage(android.os.Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String,Object> map=(Map<String,Object>)msg.obj;
				String code=(String)map.get("code");
				String message=(String)map.get("message");
				item_list=(List<Item>) map.get("item_list");
				if(item_list.size()==0){
					Toast.makeText(SearchItemActivity.this, "未查到结果", Toast.LENGTH_SHORT).show();
					// A new adapter over the empty list removes the previous results from the
					// view.
					adapter=new FindAdapter(SearchItemActivity.this, item_list);
					list_select_item_search.setAdapter(adapter);
				}else if(code.equals("200")){
					adapter=new FindAdapter(SearchItemActivity.this, item_list);
					list_select_item_search.setAdapter(adapter);
				}else{
					Toast.makeText(SearchItemActivity.this, "获得项目信息错误", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(SearchItemActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Builds a query for page 1 with 10 items, adding each filter only when its field is
	 * non-empty, and posts it. The reply goes to userItemPageHandler.
	 */
	private void getItemList(){
		JSONObject json=new JSONObject();
		JSONObject json_item=new JSONObject();
		try {
			if(!area.equals("")){
				json_item.put("area", area);
			}
			if(!itemName.equals("")){
				json_item.put("itemName", itemName);
			}
			if(!city.equals("")){
				json_item.put("city", city);
			}
			if(!itemType.equals("")){
				json_item.put("itemType", itemType);
			}
			if(!minPrice.equals("")){
				json_item.put("price", minPrice);
			}
			json_item.put("itemName", search_content);
			json_item.put("pageNum", 1);
			json_item.put("pageSize", 10);
			json_item.put("lat", locationInfo.getLatitude());
			json_item.put("longt", locationInfo.getLongitude());
			json.put("token", "200");
			json.put("value", json_item);
			String param="json="+json.toString();
			ConnectionManager.getManager().userItemPage(param, userItemPageHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	 * 获得项目类型
	 */
	public Handler userItemTypeHandler=new Handler(){
		// Runs on the main thread. On code "200" it appends each received type name after "全部",
		// which keeps row n of the type popup aligned with list_type index n-1.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String,Object> map=(Map<String,Object>)msg.obj;
				String code=(String)map.get("code");
				String message=(String)map.get("message");
				list_type=(List<Type>) map.get("value");
				if(code.equals("200")){
					// This appends rather than rebuilds. getItemType is private and called only
					// from onCreate, so the append runs once per activity instance.
					for(int i=0;i<list_type.size();i++){
						list_type_str.add(list_type.get(i).getTypeName());
					}
					Toast.makeText(SearchItemActivity.this, message, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(SearchItemActivity.this, "获得项目类型错误", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(SearchItemActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Sends an empty parameter string, so the type request carries no filters.
	 */
	private void getItemType(){
		String param="";
		ConnectionManager.getManager().userGetItemType(param, userItemTypeHandler);
	}
	/*
	 * 获得美发师信息
	 */
	User user;
	public Handler hairDresserHandler=new Handler(){
		// Toasts the server message first. On code "200" it opens the detail screen with the
		// returned user under "user". On any other code it shows an error toast and still opens
		// the detail screen, but without that extra.
		public void handleMessage(Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String,Object> map=(Map<String, Object>) msg.obj;
				String code=(String)map.get("code");
				String message=(String)map.get("message");
				user=(User) map.get("user");
				Toast.makeText(SearchItemActivity.this, message, Toast.LENGTH_SHORT).show();
				if(code.equals("200")){
					Intent it=new Intent(SearchItemActivity.this, DressInfoActivity.class);
					it.putExtra("user", user);
					startActivity(it);
				}else{
					Toast.makeText(SearchItemActivity.this, "获得的理发师信息错误", Toast.LENGTH_SHORT).show();
					Intent it=new Intent(SearchItemActivity.this, DressInfoActivity.class);
					startActivity(it);
				}
			}else{
				Toast.makeText(SearchItemActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
