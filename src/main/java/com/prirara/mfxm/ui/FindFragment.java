/*
 * Lists items near the stored location in a pull-to-refresh list, filtered by area, item type and
 * price picked from a drop-down popup, with a search button and a message button that open other
 * screens. On creation it requests the item types to fill the type menu and, when a location is
 * known, page 1 of items. The filter choices live in shared string fields: a popup choice sets one
 * and getItemList reloads page 1 with them, while pull-up sends the same filters with the next
 * page number and appends the rows. Tapping a row requests that item's details and opens
 * DressInfoActivity with the reply. Each reply comes back on a Handler field that ignores it once
 * the fragment has no activity.
 */
package com.prirara.mfxm.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.FindAdapter;
import com.prirara.mfxm.bean.Hair;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.Type;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout find_all,find_item,find_price;
	private EditText search_ed;
	private ImageView search_btn,message;
	private PullToRefreshListView find_list;
	private FindAdapter adapter;
	private TextView item_all_text,price_item_text,item_type_text,location_str;
	private String city ="";  
	private String area = "";
	/**
	 * Holds the index of the chosen price row as text, e.g. "2" for "100-200"; choosing "全部"
	 * stores "0", so once any price is picked a price key is sent on every request.
	 */
	private String minPrice = "";
	/**
	 * Holds the chosen type's id, while itemName holds its display name; only getMoreItemList
	 * sends itemName.
	 */
	private String itemType = "";
	private String itemName = "";
	/**
	 * Area rows for popup 1; the chosen text itself is sent as area, and "全部" at index 0 clears
	 * the filter.
	 */
	private String [] country = new String[]{"全部","和平区","河西区","河东区","红桥区","南开区","河北区","西青区","津南区","北辰区","东丽区"};
	private String [] price = new String[]{"全部","0-100","100-200","200-400","400-600","600-"};
	
	private LocationInfo locationInfo;
	
	private List<Type>list_type;
	/**
	 * Index 0 is "全部" and index i holds the name of list_type[i-1]; the type popup relies on this
	 * offset to map a row back to a type id.
	 */
	private List<String>list_type_str;
	private List<String>area_list;
	private List<String>price_list;
	private List<Item>item_list;
	
	private PopupWindow popupwindow;
	Handler handler = new Handler();
	/**
	 * Last page loaded; getItemList resets it to 1 and pull-up asks for pageNum + 1.
	 */
	private int pageNum = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.findfragment,null);
		locationInfo = AccountManager.getManager().getLocation();

		item_list = new ArrayList<Item>();
		list_type = new ArrayList<Type>();
		list_type_str = new ArrayList<String>();
		// Seeds the no-filter row first, so the type names appended later start at index 1.
		list_type_str.add("全部");
		
		area_list = new ArrayList<String>();
		price_list = new ArrayList<String>();
		
		for (int i = 0; i < country.length; i++) {
			area_list.add(country[i]);
		}
		
		for (int i = 0; i < price.length; i++) {
			price_list.add(price[i]);
		}
		
		find_list = (PullToRefreshListView)view.findViewById(R.id.find_list);
		search_ed = (EditText)view.findViewById(R.id.search_ed);
		search_btn = (ImageView)view.findViewById(R.id.search_btn);
		message = (ImageView)view.findViewById(R.id.message);

		find_all = (RelativeLayout)view.findViewById(R.id.find_all);
		find_item = (RelativeLayout)view.findViewById(R.id.find_item);
		find_price = (RelativeLayout)view.findViewById(R.id.find_price);
		
		item_all_text = (TextView)view.findViewById(R.id.item_all_text);
		price_item_text = (TextView)view.findViewById(R.id.price_item_text);
		item_type_text = (TextView)view.findViewById(R.id.item_type_text);
		location_str = (TextView)view.findViewById(R.id.location);
		find_list.setMode(PullToRefreshBase.Mode.BOTH);
		find_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
					new Thread(
						new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(2000);
								// getItemList itself returns without a request when there is no
								// location, so no check is needed here.
								getItemList();
								handler.post(new Runnable() {
									@Override
									public void run() {
										// adapter exists only after a reply handler has built it;
										// the empty check skips the notify while item_list is
										// still the list made in onCreateView, and the refresh is
										// always ended.
										if (!item_list.isEmpty()) {
											adapter.notifyDataSetChanged();
										}
										find_list.onRefreshComplete();
									}
								});
							}
						}).start();
			
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(2000);
								// getMoreItemList reads locationInfo without checking it, so the
								// check is made here.
								if (locationInfo!=null) {
									getMoreItemList();	
								}
								
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (!item_list.isEmpty()) {
											adapter.notifyDataSetChanged();
										}
										find_list.onRefreshComplete();
									}
								});
							}
						}).start();

			
			}
		});

		search_btn.setOnClickListener(this);
		find_all.setOnClickListener(this);
		find_item.setOnClickListener(this);
		find_price.setOnClickListener(this);
		message.setOnClickListener(this);
		
		// Types are requested whether or not a location is known, so the type menu can fill either
		// way.
		getItemType();
		
		if (locationInfo!=null) {
			getItemList();	
			location_str.setText(locationInfo.getProvince());
		}
		find_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject request = new JSONObject();
				JSONObject value = new JSONObject();
				
				try {
					// The refresh header takes position 0 in the wrapped ListView, so row position
					// 1 is item_list[0].
					value.put("itemId", item_list.get(position-1).getItemId());
					// Fixed longitude and latitude strings are sent here instead of the stored
					// location.
					value.put("longt", "10");
					value.put("lat", "100");
					request.put("token", "200");
					request.put("userId", "");
					request.put("value", value);
					String param = "json=" + request.toString();
					ConnectionManager.getManager().userGetItemInfo(param, userGetItemInfoHandler);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		// The three filter buttons share one popup field: if it is showing, a tap dismisses it and
		// turns that label white; otherwise a new popup is built for that filter, shown under the
		// button, and the label turns red.
		switch (v.getId()) {
		case R.id.find_all:
			if (popupwindow != null && popupwindow.isShowing()) {
	            popupwindow.dismiss();
	            item_all_text.setTextColor(getResources().getColor(R.color.white));
	        } else {
	        	initmPopupWindowView(1,area_list);
	        	popupwindow.showAsDropDown(v, 0, 5);//设置弹框的位置为v的正下方偏移0,5个像素
	            item_all_text.setTextColor(getResources().getColor(R.color.red01));
	    }
			break;
		case R.id.find_item:
			if (popupwindow != null && popupwindow.isShowing()) {
	            popupwindow.dismiss();
	            item_type_text.setTextColor(getResources().getColor(R.color.white));
	        } else {
	        	initmPopupWindowView(2,list_type_str);
	        	popupwindow.showAsDropDown(v, 0, 5);//设置弹框的位置为v的正下方偏移0,5个像素
	        	item_type_text.setTextColor(getResources().getColor(R.color.red01));
	    }
			break;
		case R.id.find_price:
			if (popupwindow != null && popupwindow.isShowing()) {
	            popupwindow.dismiss();
	            price_item_text.setTextColor(getResources().getColor(R.color.white));
	        } else {
	        	initmPopupWindowView(3,price_list);
	        	popupwindow.showAsDropDown(v, 0, 5);//设置弹框的位置为v的正下方偏移0,5个像素
	        	price_item_text.setTextColor(getResources().getColor(R.color.red01));
	    }
			break;
			case R.id.message:
				// Without a login the message button opens the login screen instead.
				if (AccountManager.getManager().isLogin()) {
					Intent it = new Intent(getActivity(),MessageListActivity.class);
					startActivity(it);
				}else {
					Intent it = new Intent(getActivity(),LoginActivity.class);
					startActivity(it);
				}
			break;
		case R.id.search_btn:
			// An empty search box shows a prompt toast and opens nothing.
			if (!search_ed.getText().toString().equals("")) {
				Intent intent = new Intent(getActivity(), SearchItemActivity.class);
				intent.putExtra("search_content", search_ed.getText().toString());
				startActivity(intent);
				}else {
					Toast.makeText(getActivity(), "请输入项目名称~", Toast.LENGTH_SHORT).show();
				}
			break;
		default:
			break;
		}
	}
	/**
	 * 获取项目列表
	 */
	private void getItemList(){
		// Empty filter strings are left out of value entirely. Every call asks for page 1 with
		// size 10 and starts paging again from there; without a location nothing is requested.
		if (locationInfo==null) {
			return;
		}
		// Every filter change or pull-down starts again from page 1, so a following pull-up asks
		// for page 2.
		pageNum = 1;
		JSONObject obj = new JSONObject();
		JSONObject value_obj = new JSONObject();
		try {
			if (!area.equals("")) {
				value_obj.put("area", area);//区域
			}
			
			if (!city.equals("")) {
				value_obj.put("city", city);//城市
			}
			if (!itemType.equals("")) {
				value_obj.put("itemType", itemType);//项目类型id
			}
			
			if (!minPrice.equals("")) {
				value_obj.put("price", minPrice);
			}
			value_obj.put("pageNum", 1);
			value_obj.put("pageSize", 10);
			value_obj.put("lat", locationInfo.getLatitude());
			value_obj.put("longt", locationInfo.getLongitude());
			
			
			// The item requests send the token "200" and no userId, unlike the account requests.
			obj.put("token", "200");
			obj.put("value", value_obj);
			
			// The body is a single form field, json=<JSON text>.
			String json = "json=" + obj.toString();
			ConnectionManager.getManager().userItemPage(json, userItemPageHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Replaces item_list outright. An empty result shows a toast and empties the list; otherwise a
	 * new adapter is set for code "200".
	 */
	public Handler userItemPageHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
		// A null activity means the fragment is detached, and the Toast and adapter both need it
		// as context.
		if (getActivity() == null) {
			return;
		}
		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
			Map<String, Object> data = (Map<String, Object>) msg.obj;
			String code = (String) data.get("code");
			String message = (String) data.get("message");
			item_list = (List<Item>) data.get("item_list");
			// An empty result still gets a new adapter whatever the code, so old rows are cleared;
			// a non-empty result is shown only for code "200".
			if (item_list.size()==0) {
				Toast.makeText(getActivity(), "未查到结果", Toast.LENGTH_SHORT).show();		
				adapter = new FindAdapter(getActivity(), item_list);
				find_list.setAdapter(adapter);
			}else {
				if (code.equals("200")) {
					adapter = new FindAdapter(getActivity(), item_list);
					find_list.setAdapter(adapter);
				}
			}
		} else {
			Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		};
	};
	/**
	 * 获取项目类型
	 */
	private void getItemType() {
		String url = "";
		ConnectionManager.getManager().userGetItemType(url, userItemTypeHandler);
	}
	
	/**
	 * On code "200", appends each type name after "全部" in reply order, keeping list_type_str[i]
	 * equal to the name of list_type[i-1].
	 */
	public Handler userItemTypeHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
		if (getActivity() == null) {
			return;
		}
		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
			Map<String, Object> data = (Map<String, Object>) msg.obj;
			String code = (String) data.get("code");
			String message = (String) data.get("message");
			list_type = (List<Type>)data.get("value");
			if (code.equals("200")) {
				for (int i = 0; i < list_type.size(); i++) {
					list_type_str.add(list_type.get(i).getTypeName());
					System.out.println(list_type.get(i).getTypeId());
				}
			}else {
				Toast.makeText(getActivity(), "获得项目类型错误", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		};
	};
	
	/**
	 * On code "200", opens the detail screen with the reply's item and hair objects as extras; any
	 * other code does nothing.
	 */
	public Handler userGetItemInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
		if (getActivity() == null) {
			return;
		}
		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
			Map<String, Object> data = (Map<String, Object>) msg.obj;
			String code = (String) data.get("code");
			String message = (String) data.get("message");
			Item item = (Item) data.get("item");
			Hair hair = (Hair) data.get("hair");
			if (code.equals("200")) {
				Intent it = new Intent(getActivity(),DressInfoActivity.class);
				it.putExtra("item", item);
				it.putExtra("hair", hair);
				startActivity(it);
			}
		} else {
			Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		};
	};
	
	/**
	 * num picks the filter the tapped row sets: 1 for area, 2 for item type, 3 for price; list
	 * supplies the rows shown.
	 */
	public void initmPopupWindowView(final int num, final List<String>list){
		View customView = getActivity().getLayoutInflater().inflate(R.layout.cond_item,null,false);
		WindowManager wm = getActivity().getWindowManager();
		// The popup spans the full display width and is 500 pixels tall.
		int width = wm.getDefaultDisplay().getWidth();
		popupwindow = new PopupWindow(customView, width, 500);
        // Setting a background drawable lets the focusable popup close on an outside touch or Back
        // on older platform versions.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        
        ListView list_item = (ListView) customView.findViewById(R.id.list_item);
        ArrayAdapter<String>adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,list);
        list_item.setAdapter(adapter);
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupwindow.dismiss();
				// Clearing the field makes the next filter-button tap build a fresh popup instead
				// of toggling this one.
				popupwindow = null;
				if (num==1) {
					area = area_list.get(position);
					if (area.equals("全部")) {
						area = "";
					}
				}else if (num==2) {
					//获得项目类型Id
					
					if (list.get(position).equals("全部")) {
						itemName = "";
						itemType = "";
					}else {
						itemName = list.get(position);
						// Undoes the "全部" offset: tapping row 3 reads list_type[2].
						itemType = list_type.get(position-1).getTypeId();
					}
					
				}else if (num==3) {
					// The row index is sent, not the range text: the "200-400" row stores "3".
					minPrice = position+"";
				}
				// Reloads page 1 with the filter just set.
				getItemList();
			}
		});
	}
	
	/**
	 * Sends the same filters as getItemList, plus itemName, for page pageNum + 1, and routes the
	 * reply to userMoreItemPageHandler so the rows are appended.
	 */
	private void getMoreItemList(){
		JSONObject obj = new JSONObject();
		JSONObject value_obj = new JSONObject();
		try {
			if (!area.equals("")) {
				value_obj.put("area", area);//区域
			}
			if (!itemName.equals("")) {
				value_obj.put("itemName", itemName);//项目名
			}
			if (!city.equals("")) {
				value_obj.put("city", city);//城市
			}
			if (!itemType.equals("")) {
				value_obj.put("itemType", itemType);//项目类型id
			}
			
			if (!minPrice.equals("")) {
				value_obj.put("price", minPrice);//价格区间
			}
			value_obj.put("pageNum", pageNum+1);
			value_obj.put("pageSize", 10);
			value_obj.put("lat", locationInfo.getLatitude());
			value_obj.put("longt", locationInfo.getLongitude());
			
			
			obj.put("token", "200");
			obj.put("value", value_obj);
			
			String json = "json=" + obj.toString();
			ConnectionManager.getManager().userItemPage(json, userMoreItemPageHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Handler userMoreItemPageHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				String code = (String) data.get("code");
				String message = (String) data.get("message");
				List<Item>moreListItem = (List<Item>) data.get("item_list");
				// Any non-empty page moves the counter on whatever the code, while an empty page
				// leaves it, so the next pull-up asks for the same page again.
				if (!moreListItem.isEmpty()) {
					pageNum = pageNum + 1;
				}
				// Appended whatever the code is; the adapter from the first page (or a new one when
				// the first page failed) is then given the whole list.
				item_list.addAll(moreListItem);
				// Checks the combined list, so the no-result toast shows only when neither the
				// first page nor any later page has returned rows.
				if (item_list.size() == 0) {
					Toast.makeText(getActivity(), "未查到结果", Toast.LENGTH_SHORT).show();
				} else {
					if (code.equals("200")) {
						if (adapter == null) {
							adapter = new FindAdapter(getActivity(), item_list);
							find_list.setAdapter(adapter);
						}
						// Hands the adapter item_list, which userItemPageHandler may have swapped
						// for a new list object since this adapter was built.
						adapter.setList(item_list);
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};
}
