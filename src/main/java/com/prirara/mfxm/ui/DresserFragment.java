/*
 * Shows a filterable list of hairdressers near the stored location and loads it from the server
 * one page at a time. The filter fields region, minPrice, star and city are read by both getData
 * and getMoreData, which build the same JSON condition from them. getData asks for page one, and
 * userCondithandler replaces dresser_list and the adapter with the reply. getMoreData asks for
 * page pageNum+1, and userMoreCondithandler appends the reply, moving pageNum on only when the
 * page was non-empty. Pull gestures run these requests from worker threads, and the region and
 * price popups set a filter and then reload.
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

public class DresserFragment extends Fragment implements View.OnClickListener{
	private PullToRefreshListView dresser_lv;
	private RelativeLayout all_country;
	private RelativeLayout price_select;
	private EditText search_ed;
	private RelativeLayout starlevel;
	private ImageView search_btn;
	private ImageView search_back_iv;
	private ImageView message;
	private TextView text_01;
	private TextView text_02;
	private TextView location;
	private DresserAdapter adapter;
	//模拟数据值
	private String[] country= {"全部","和平区","河西区","河东区","红桥区","南开区","河北区","西青区","津南区","北辰区","东丽区"};
	/**
	 * Price choices shown in the price popup. The picked string, e.g. "100-200", is sent as
	 * minPrice unchanged, except the first entry, which clears the filter.
	 */
	private String[] price= {"全部","0-100","100-200","200-400","400-600","600-"};
    //数据源
	private List<String> region_list;
	private List<String> price_list;
	private List<String> list;
	private PopupWindow popupwindow;
	private int stop_position;
	//条件参数
	private String city="";
	/**
	 * An empty string means no filter. Both request builders add a condition key only when its
	 * field is non-empty.
	 */
	private String region="";
	private String minPrice="";
	/**
	 * Toggled by the starlevel bar. When true, both request builders add orderBy=star.
	 */
	private boolean star=false;
	private LocationInfo locationInfo;
	/**
	 * Bound to the looper of the thread that constructs the fragment. The refresh threads post
	 * their view updates and onRefreshComplete through it.
	 */
	Handler handler=new Handler();
	/**
	 * Last page loaded. getData resets it to 1, and userMoreCondithandler adds one only when a
	 * page comes back non-empty. After two non-empty load-mores it is 3, so the next request asks
	 * for page 4.
	 */
	private int pageNum=1;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dresserfragment, null);
		// The stored location may be null. With no location, no province is shown and no request
		// is sent until one exists.
		locationInfo=AccountManager.getManager().getLocation();
		dresser_lv = (PullToRefreshListView)view.findViewById(R.id.dresser_list);
        all_country = (RelativeLayout)view.findViewById(R.id.all_country);
        price_select = (RelativeLayout)view.findViewById(R.id.price_select);
        search_ed=(EditText) view.findViewById(R.id.search_ed);
        starlevel=(RelativeLayout) view.findViewById(R.id.starlevel);
        search_btn=(ImageView) view.findViewById(R.id.search_btn);
        search_back_iv=(ImageView) view.findViewById(R.id.search_back_iv);
        text_01=(TextView) view.findViewById(R.id.dress_one);
        text_02=(TextView) view.findViewById(R.id.dress_two);
        location=(TextView) view.findViewById(R.id.location);
        message=(ImageView)view.findViewById(R.id.message);
       if(locationInfo!=null){
        	location.setText(locationInfo.getProvince());
        	getData();
        }
        //设置下拉刷新列表
        dresser_lv.setMode(PullToRefreshBase.Mode.BOTH);      
        //为列表添加上下滑动加载刷新监听
        dresser_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// Sleeps two seconds on a new thread and then sends the reload. The refresh ends
				// as soon as the request is sent, not when userCondithandler receives the reply.
				new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(2000);
					    getData();	
					    handler.post(new Runnable() {
							@Override
							public void run() {
								// Only refreshes the adapter that is current at this moment. The
								// reply later sets its own adapter.
								if (!dresser_list.isEmpty()) {
									adapter.notifyDataSetChanged();
								}
								// 更新完成后调用该方法结束刷新
							     dresser_lv.onRefreshComplete();
							}
						});		    
					}
				}).start();
			}
			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(2000);
                       // getMoreData has no location check of its own, so the guard is placed
                       // here.
                       if(locationInfo!=null){
						   getMoreData();
					   }
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (!dresser_list.isEmpty()) {
									adapter.notifyDataSetChanged();
									adapter.notifyDataSetInvalidated();
								}
								dresser_lv.onRefreshComplete();
							}
						});
					}
				}).start();
			}
		});
        //下拉刷新列表添加点击事件
        dresser_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getActivity(),
						DressInfoActivity.class);
				// The receiving activity reads dresser_key and userId.
				it.putExtra("dresser_key", 0);
				// The position is reduced by one before indexing dresser_list, so a click on the
				// first hairdresser row at position 1 reads index 0.
				it.putExtra("userId", dresser_list.get(position-1).getUserId());
				startActivity(it);
			}
		});
        search_btn.setOnClickListener(this);
        all_country.setOnClickListener(this);
        price_select.setOnClickListener(this);
        starlevel.setOnClickListener(this);
        message.setOnClickListener(this);
        // The popup data lists are built only after the view and listeners are set up.
        // dresser_list starts empty until a reply replaces it.
        region_list=new ArrayList<String>();
   		price_list=new ArrayList<String>();
   		list=new ArrayList<String>();
   		dresser_list=new ArrayList<User>();
   		// Copies the fixed arrays into the lists that back the popup adapters.
   		for(int i=0;i<country.length;i++){
   			region_list.add(country[i]);
   		}
   		for(int i=0;i<price.length;i++){
   			price_list.add(price[i]);
   		}	
       return view;
	}
    /**
     * Each click on the region or price bar flips that bar's selected state. If a popup is
     * showing, the click closes it; otherwise it builds and opens a new one for that filter.
     */
    public void onClick(View view){
			switch(view.getId()){
			case R.id.all_country://条件选择框(地区)
				 if(popupwindow!=null&&popupwindow.isShowing()){
					 if(all_country.isSelected()){
						  all_country.setSelected(false);
					 }else{//没选中
						 all_country.setSelected(true);
					 }	
					 popupwindow.dismiss();
				 }else{
				     if(all_country.isSelected()){
						 all_country.setSelected(false);
					 }else{
						 all_country.setSelected(true);
					 }
				     // 1 tells the popup's item handler to write region.
				     initmPopupWindowView(1, region_list);
				      // 控件点击弹出popoWindow
					 popupwindow.showAsDropDown(view, 0, 5);
				 }	 

				break;
			case R.id.price_select://价格选择框
				 if(popupwindow!=null&&popupwindow.isShowing()){
					
					 if(price_select.isSelected()){
						 price_select.setSelected(false);
					 }else{
						 price_select.setSelected(true);
					 }
					 popupwindow.dismiss();
				 }else{
				     if(price_select.isSelected()){
						 price_select.setSelected(false);
					 }else{
						 price_select.setSelected(true);
					 }
				     // 2 tells the popup's item handler to write minPrice.
				     initmPopupWindowView(2, price_list);
				     //控件点击弹出popoWindow
					 popupwindow.showAsDropDown(view, 0, 5);
				 }
				 break;
			case R.id.starlevel://星级最高
				// Each tap flips the star ordering and reloads from page one.
				if(star==false){
					star=true;
				}else{
					star=false;
				}
				getData();
				break;
			case R.id.message:
				// Opens the message list only when logged in, otherwise the login screen.
				if(AccountManager.getManager().isLogin()){
					Intent it = new Intent(
							getActivity(),
							MessageListActivity.class);
					startActivity(it);
				}else{
					Intent it = new Intent(
							getActivity(),
							LoginActivity.class);
					startActivity(it);
				}	
				break;
			case R.id.search_btn://搜索框
				// The typed text goes to SearchDresserActivity as search_content. Empty text shows
				// a toast instead.
				if(!search_ed.getText().toString().equals("")){
					Intent it = new Intent(
							getActivity(),
							SearchDresserActivity.class);
					it.putExtra("search_content",search_ed.getText().toString());
					startActivity(it);
				}else{
					Toast.makeText(getActivity(), "请输入理发师名称~", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
    }
    //初始化条件查询弹窗
	public void initmPopupWindowView(final int num,final List<String> list) {
		// Builds a new popup on every call, as wide as the display and 500 pixels tall, listing
		// the given choices.
		View customView = getActivity().getLayoutInflater().inflate(R.layout.cond_item, null, false);
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();	
		popupwindow = new PopupWindow(customView, width,500);
		//点击空白区域可以关闭popupwindow 	
		popupwindow.setBackgroundDrawable(new BitmapDrawable()); 
		//用于获取弹出窗口的焦点
		popupwindow.setFocusable(true);		
		//弹出窗口点击事件
		ListView list_item=(ListView) customView.findViewById(R.id.list_item);
		final ArrayAdapter<String>adapter=new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, list);
		list_item.setAdapter(adapter);
		list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 选择后自动关闭对话框
				popupwindow.dismiss();
				// Clearing the field sends the next bar click to the branch that opens a popup,
				// not the one that dismisses.
				popupwindow = null;
				// num picks which filter the choice sets. The "全部" entry becomes "" so that no key
				// is sent.
				if(num==1){
					region=list.get(position); 
					if(region.equals("全部")){
						region="";
					}
				}else if(num==2){
					minPrice=list.get(position);
					if(minPrice.equals("全部")){
						minPrice="";
					}
				}
				// A new filter always reloads from page one.
				getData();
			}
		});
}
    /**
     * Set by hairDresserHandler from the reply's user entry.
     */
    private User user;
    private List<User>dresser_list;
    //请求下拉刷新数据
	private void getData() {
		// 没有定位信息时不发起请求
		if(locationInfo==null){
			return;
		}
		// 重新查询第一页, 加载更多从第二页开始
		pageNum=1;
		// Body shape: {token, userId, value:{pageSize, pageNum, user:condition}}. It is sent as a
		// single form field named json.
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		JSONObject condition = new JSONObject();
		try {
			condition.put("longitude", locationInfo.getLongitude());
			condition.put("latitude", locationInfo.getLatitude());
			if(!city.equals("")){
			   condition.put("city", city);
			}
			if(!region.equals("")){
				condition.put("region", region);
			}
			if(!minPrice.equals("")){
				condition.put("minPrice", minPrice);
			}
			if(star==true){
				condition.put("orderBy", "star");
			}
			value.put("pageSize", "10");
			// The page is sent as the string "1" here, while getMoreData sends a number.
			value.put("pageNum", "1");
			value.put("user", condition);
			json.put("token", "1");
			json.put("userId", "");
			json.put("value", value);
		} catch (JSONException e) {
			// A JSON error is only printed, and the request is still sent with whatever was added
			// before it.
			e.printStackTrace();
		}
		String out = "json=" + json.toString();
		ConnectionManager.getManager().userCondition(out, userCondithandler);
	}
	//请求上拉加载更多数据
	private void getMoreData() {
		// Same body as getData except for the page number and the reply handler. pageNum itself is
		// changed only when the reply arrives.
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		JSONObject condition = new JSONObject();
		try {
			condition.put("longitude", locationInfo.getLongitude());
			condition.put("latitude", locationInfo.getLatitude());
			if(!city.equals("")){
				   condition.put("city", city);
				}
				if(!region.equals("")){
					condition.put("region", region);
				}
				if(!minPrice.equals("")){
					condition.put("minPrice", minPrice);
				}
				if(star==true){
					condition.put("orderBy", "star");
				}
			value.put("pageSize", "10");
			// With pageNum 1, this asks for page 2.
			value.put("pageNum", pageNum+1);
			value.put("user", condition);
			json.put("token", "1");
			json.put("userId", "");
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String out = "json=" + json.toString();
		ConnectionManager.getManager().userCondition(out, userMoreCondithandler);
	}
	// 理发师详情数据处理
		public Handler hairDresserHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					String state = (String) map.get("code");
					String message = (String) map.get("message");
					user = (User) map.get("user");
					if (state.equals("200")) {
						Intent it = new Intent(getActivity(),
								DressInfoActivity.class);
						it.putExtra("user", user);
						startActivity(it);
					}
				} else {
					Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		};
		//请求条件查询数据
		public Handler userCondithandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A reply that arrives after the fragment has left its activity is dropped.
				if (getActivity() == null) {
					return;
				}
				if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					String state = (String) map.get("code");
					String message = (String) map.get("message");
			        // The reply list replaces dresser_list, which item clicks index into. An empty
			        // result shows a toast and empties the list.
			        dresser_list = (List<User>) map.get("list");
                    // The empty check comes before the code check, so an empty list clears the
                    // view whatever the code.
                    if(dresser_list.size()==0){
                    	Toast.makeText(getActivity(), "未查到结果", Toast.LENGTH_SHORT).show();
                    	adapter = new DresserAdapter(getActivity(),dresser_list);
                    	dresser_lv.setAdapter(adapter);
                    }else{
					if (state.equals("200")) {
						// A new adapter is set for each successful reload. userMoreCondithandler
						// makes one the same way when no reload has set it yet.
						adapter = new DresserAdapter(getActivity(),dresser_list);//初始化界面	
						dresser_lv.setAdapter(adapter);
					  }
                    }
				} else {
					Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		};
	//	请求上拉加载更多数据处理函数
			public Handler userMoreCondithandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Drops replies that arrive once the fragment has no activity.
					if (getActivity() == null) {
						return;
					}
					if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) msg.obj;
						String state = (String) map.get("code");
						String message = (String) map.get("message");
				        List<User> more = (List<User>) map.get("list");
				        // An empty page leaves pageNum unchanged, so the next pull asks for the
				        // same page again.
				        if(!more.isEmpty()){
				        	pageNum=pageNum+1;
				        }
				        // The new rows are appended before the code is checked.
				        dresser_list.addAll(more);
						if (state.equals("200")) {
							// Creates the adapter only when no reload has set one yet. Otherwise
							// the existing adapter gets the grown list.
							if (adapter == null) {
								adapter = new DresserAdapter(getActivity(),dresser_list);
								dresser_lv.setAdapter(adapter);
							}
							adapter.setList(dresser_list);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
					}
				}
			};
}
