/*
 * Lets the current user choose one item from each service group for a seller and then submit that
 * choice as an order. onCreate reads the "id" and "dresserName" extras and the current user, then
 * getItemList asks for the groups. userGetItemlistHandler shows them, and tapping a group opens a
 * dialog of its items. The chosen item is written back into that Group in list_type, and the shown
 * total is refreshed. The confirm button adds up list_type again, builds the order JSON and posts
 * it. orderAddOrUpdateHandler then moves to payment. The code assumes list_type and list_li line
 * up, so index i in each refers to the same group.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.ItemAdapter;
import com.prirara.mfxm.adapter.ItemListAdapter;
import com.prirara.mfxm.bean.Group;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.bean.OrderService;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends Activity implements OnClickListener{

	private Button works_sure;
	private TextView works_money,work_type;
	/**
	 * Sum of the chosen group prices, set by the item dialog; onClick reads 0 as nothing chosen
	 * yet.
	 */
	private double targetPrice = 0.00;
	private User user;
	private String id;
	private String dresserName;
	private RelativeLayout formal_item_01, formal_item_02, perm ;
	private TextView perm_type;
	private List<Item> list;
	private List<List<Item>> list_li;
	private List<Item> list2;
	private List<Group> list_type;
	private List<Group> list_count;
	private ListView service_type_lv;
	private ItemAdapter adapter;
	private ItemListAdapter adapter2;
	private AlertDialog  dialog;
	double listprice =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_place_order);
		
		user = AccountManager.getManager().getUser();
		Intent it = getIntent();
		id = it.getStringExtra("id");
		dresserName = it.getStringExtra("dresserName");
		list = new ArrayList<Item>();
		list_count = new ArrayList<Group>();
		
		works_sure = (Button) findViewById(R.id.works_sure_01);
		formal_item_01 = (RelativeLayout) findViewById(R.id.formal_item_01);
		formal_item_02 = (RelativeLayout) findViewById(R.id.formal_item_02);
		service_type_lv = (ListView) findViewById(R.id.service_type_lv);
		works_money = (TextView) findViewById(R.id.works_money);
		work_type = (TextView) findViewById(R.id.work_type);
		works_sure.setOnClickListener(this);
		// Must run after id and user are set, since the request carries both.
		getItemList();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.works_sure_01:
			// targetPrice only becomes non-zero through the item dialog, so list_type is already
			// loaded whenever the else branch runs.
			if(targetPrice==0){
				Toast.makeText(this, "您还没选择服务哦", Toast.LENGTH_SHORT).show();
			}else{
				JSONObject json_value = new JSONObject();
				JSONObject json = new JSONObject();
				List<JSONObject> js=new ArrayList<JSONObject>();
				try {
					// The total is recomputed from list_type here instead of trusting the running
					// field.
					targetPrice = 0.00;
					int targetNums=0;
					for(int i = 0; i < list_type.size(); i++){
					    JSONObject js_json = new JSONObject();
						// A group with an empty itemId has nothing chosen and is left out of
						// targetInfo and targetNums. Its price is still added, but clearing a
						// choice sets it to 0.
						if(!list_type.get(i).getItemId().equals("")){
							js_json.put("id", list_type.get(i).getItemId());
							js.add(js_json);
							targetNums++;
						}
						targetPrice = targetPrice + list_type.get(i).getPrice();
					}
					json_value.put("orderState", "10");
					// The total is sent as text rounded to the cent, e.g. 30.0 + 20.5 gives "50.5".
					json_value.put("targetPrice", Math.round(targetPrice * 100) / 100.0 + "");
					json_value.put("targetNums", targetNums);
					json_value.put("buyerId", user.getUserId());
					json_value.put("buyerLevelId", "");
					System.out.println(js.toString()+"组合的ItemId");
					json_value.put("sellerId", id);
					json_value.put("sellerLevelId", dresserName);
					// targetInfo is the List's toString, so it is sent as a string holding a JSON
					// array, e.g. [{"id":"a"}, {"id":"b"}], not as a nested array.
					json_value.put("targetInfo", js.toString());
					json.put("token", "1");
					json.put("userId", user.getUserId());
					json.put("value", json_value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String values = "json=" + json.toString();// 注意。服务器那边接到的json 关键字为 json
				ConnectionManager.getManager().orderAddOrUpdate(values, orderAddOrUpdateHandler);
			}
			break;
		default:
			break;
	}
	}
	
	/**
	 * Handles the reply to userGetItemlist; msg.obj is a map holding "code", "message", "type"
	 * (the groups) and "list_li" (each group's items).
	 */
	public Handler userGetItemlistHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				
				Map<String, Object> maps = (Map<String, Object>) msg.obj;
				String code = (String) maps.get("code");
				String message = (String) maps.get("message");
				
				// Both lists are assigned before the code is checked, so a non-200 reply still
				// overwrites them.
				list_type = (List<Group>) maps.get("type");
				list_li = (List<List<Item>>) maps.get("list_li");
				if (code.equals("200")) {
					// The two fixed item rows are hidden only when more than one group comes back.
					if(list_type.size() > 1){
						formal_item_01.setVisibility(View.GONE);
						formal_item_02.setVisibility(View.GONE);
					}
					adapter = new ItemAdapter(PlaceOrderActivity.this, list_type);
					service_type_lv.setAdapter(adapter);
					service_type_lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onItemClick(AdapterView<?> parent,View view, int ListPosition, long id) {
							// ListPosition indexes both list_li and list_type, and the inner
							// listener writes back to that same group.
							list2 = list_li.get(ListPosition);
							AlertDialog.Builder builder = new AlertDialog.Builder(PlaceOrderActivity.this);
							dialog = builder.create();
							View dialogView = LayoutInflater.from(PlaceOrderActivity.this).inflate(R.layout.type_list_item, null);
							ListView lv_o = (ListView) dialogView.findViewById(R.id.lv_o);
							adapter2 = new ItemListAdapter(PlaceOrderActivity.this, list2);
							lv_o.setAdapter(adapter2);
							// setContentView comes after show because AlertDialog installs its own
							// layout when first shown, which would replace a view set earlier.
							dialog.show();
							dialog.setContentView(dialogView);
							lv_o.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View view, int itemPosition, long id) {
									Item item = list2.get(itemPosition);
									// Selecting the already chosen item again clears it
									if(item.getItemName().equals(list_type.get(ListPosition).getItemName())){
										list_type.get(ListPosition).setItemName("");
										list_type.get(ListPosition).setPrice(0);
										list_type.get(ListPosition).setItemId("");
										adapter.notifyDataSetChanged();
									}else{
										list_type.get(ListPosition).setItemName(item.getItemName());
										// The item price arrives as text; a non-numeric price
										// throws NumberFormatException here.
										list_type.get(ListPosition).setPrice(Double.parseDouble(item.getPrice()));
										list_type.get(ListPosition).setItemId(item.getItemId());
										adapter.notifyDataSetChanged();
									}
									dialog.dismiss();
									// Rebuilt from every group each time, e.g. groups at 30.0 and
									// 20.5 show "50.5"; a cleared group adds 0.
									targetPrice = 0.0;
									for(int i = 0; i<list_type.size(); i++){
										targetPrice =targetPrice+list_type.get(i).getPrice();
									}
									// Both the amount and its label are hidden while the total is
									// zero.
									if(targetPrice==0){
										works_money.setVisibility(View.INVISIBLE);
										work_type.setVisibility(View.INVISIBLE);
									}else{
										work_type.setVisibility(View.VISIBLE);
										works_money.setVisibility(View.VISIBLE);
										works_money.setText(Math.round(targetPrice * 100) / 100.0 + "");
									}
								}
							});
						}
					});
					
				}else{
					Toast.makeText(PlaceOrderActivity.this, "获得列表信息错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PlaceOrderActivity.this,"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();

			}
		}
	};
	/**
	 * Handles the reply to the order request; msg.obj holds "code", "message" and the created
	 * OrderService under "value".
	 */
	public Handler orderAddOrUpdateHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
				Map<String, Object> maps = (Map<String, Object>) msg.obj;
				String code = (String) maps.get("code");
				String message = (String) maps.get("message");
				OrderService orderservice = (OrderService) maps.get("value");
				if (code.equals("200")) {
					// The server's message is shown on both success and failure.
					Toast.makeText(PlaceOrderActivity.this, message, Toast.LENGTH_SHORT).show();
					Intent it = new Intent(PlaceOrderActivity.this,PaySelectActivity.class);
					it.putExtra("orderService", orderservice);
					// pay_key 1 marks an order payment; RechargeActivity sends 2 for a top-up.
					it.putExtra("pay_key", 1);
					startActivity(it);
					// Finishing removes this form, so going back from payment does not reopen it.
					finish();
				}else {
					Toast.makeText(PlaceOrderActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(PlaceOrderActivity.this,"网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * Asks for the seller's item groups, sending the "id" extra as hairId; the reply goes to
	 * userGetItemlistHandler.
	 */
	private void getItemList() {
		JSONObject json_value = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("token", "200");
			json_value.put("hairId", id);
			json.put("userId", user.getUserId());
			json.put("value", json_value);
			String values = "json=" + json.toString();// 注意。服务器那边接到的json 关键字为
														// json
			ConnectionManager.getManager().userGetItemlist(values,userGetItemlistHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
