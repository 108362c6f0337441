/*
 * Lists the seller's items in a pull-to-refresh list that works in both directions. getItemList
 * loads page 1 with ten items, replacing list_item and the adapter. getMoreItemList asks for the
 * page after pageNum, and its reply is appended. Each pull starts a thread that sleeps, sends the
 * request, then posts back to update the adapter and end the refresh indicator. Tapping a row or
 * the add button opens AddOrUpdateItemActivity with request code 0, and a result code of 1 reloads
 * page 1. A long press asks for confirmation, deletes the item through itemEdit, and reloads on
 * success.
 */
package com.prirara.mfxm.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.ItemsAdapter;
import com.prirara.mfxm.bean.Item;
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
 * 商品列表
 */
public class OrdersItemFragment extends Fragment implements View.OnClickListener{

	private PullToRefreshListView order_list;
	private Button add_new_item;
	private User user;
	private List<Item> list_item;
	private ItemsAdapter adapter;
	/**
	 * Bound to the thread that creates the fragment, so runnables posted from the pull threads run
	 * there and can touch the views.
	 */
	Handler handler = new Handler(); 
	/**
	 * Last page added by pull-up loading; a full load from page 1 sets it back to 1.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_item_fragment, null);
		user = AccountManager.getManager().getUser();
		list_item = new ArrayList<Item>();
		add_new_item = (Button) view.findViewById(R.id.add_new_item);
		add_new_item.setOnClickListener(this);
		order_list = (PullToRefreshListView) view.findViewById(R.id.order_item_list);
		// BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		order_list.setMode(PullToRefreshBase.Mode.BOTH);
		order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				//下拉刷新在子线程中去执行加载数据的任务
				new Thread(new Runnable() {
					public void run() {
						// Sleeps 2000 ms on the worker thread before sending, so the refresh
						// indicator stays up for at least two seconds.
						SystemClock.sleep(2000);
						if (user != null) {
							getItemList();
						}
						//往主线程添加,开启视图刷新的任务
						handler.post(new Runnable() {
							public void run() {
								// Skips the adapter notify while list_item is empty.
								if (!list_item.isEmpty()) {
									adapter.notifyDataSetChanged(); // 数据改变。集合数据比之前多，数据源中的数据变化。提示适配器更新视图
								}
								// Runs even when no user is logged in, so the indicator always
								// stops.
								order_list.onRefreshComplete();// 关闭刷新状态显示。提示用户刷新操作已经完成
							}
						});
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				new Thread(new Runnable() {
					public void run() {
						SystemClock.sleep(2000);
						if (user != null) {
							getMoreItemList();
						}
						//往主线程添加,开启视图刷新的任务
						handler.post(new Runnable() {
							public void run() {
								if (!list_item.isEmpty()) {
									adapter.notifyDataSetChanged(); // 数据改变。集合数据比之前多，数据源中的数据变化。提示适配器更新视图
								}
								order_list.onRefreshComplete();// 关闭刷新状态显示。提示用户刷新操作已经完成
							}
						});
					}
				}).start();
			}
		});
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
				Intent it = new Intent(getActivity(), AddOrUpdateItemActivity.class);
				// The code treats the clicked position as one more than the list_item index, so it
				// subtracts one. The long-press handler does the same.
				Item item = list_item.get(position-1);
				it.putExtra("itemInfo", item);
				// item_key 0 sent together with itemInfo means editing an existing item. onClick
				// sends 1 and no item to create one.
				it.putExtra("item_key", 0);
				startActivityForResult(it, 0);// 启动一个新的Activity,返回后刷新列表
			}
			
		}); 
		// Set on the inner ListView. Returning true consumes the long press, so the item click
		// listener does not also fire.
		order_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
				confirmDelete(position - 1);// 长按删除
				return true;
			}
		});
		if (user != null) {
			getItemList();
		}
		return view;
	}

	@Override
	public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.add_new_item:
			Intent it = new Intent(getActivity(), AddOrUpdateItemActivity.class);
			it.putExtra("item_key", 1);
			startActivityForResult(it,0);// 启动一个新的Activity
			break;
		default:
			break;
		}
	}
	
	/**
	 * 调用接口，获取项目列表
	 */
	private void getItemList(){
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			// The page number and page size go as the strings "1" and "10", while getMoreItemList
			// sends the page number as an int.
			value.put("pageNum", "1");
			value.put("pageSize", "10");
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);

			String param = "json="+json.toString();
			ConnectionManager.getManager().itemUserItems(param, userItemsHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * list_item is replaced by the reply's value before the code is checked. On "200", pageNum
	 * goes back to 1 and a new adapter is built, which drops any rows from later pages.
	 */
	private Handler userItemsHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				list_item = (List<Item>) map.get("value");
				if (code.equals("200")) {
					Toast.makeText(getActivity(), "获取项目列表成功", Toast.LENGTH_SHORT).show();
					pageNum = 1;
					adapter = new ItemsAdapter(getActivity(), list_item);
					order_list.setAdapter(adapter);
				}else{
					Toast.makeText(getActivity(), "获取项目列表失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Add and edit both use request code 0, so either one reloads page 1 when it returns
		// result code 1.
		if (requestCode == 0 && resultCode == 1) {
			//商品增加或更新成功，重新请求获取商品列表
			getItemList();
		}
	}
	
	/**
	 * A successful edit or delete reloads page 1, so a deleted row disappears from the list.
	 */
	public Handler itemEditHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				if (code.equals("200")) {
					getItemList();
				} else {
					Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT)
					.show();
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 是否删除
	 */
	private void confirmDelete(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final AlertDialog dialog = builder.create();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.delete_dialog, null);
		RelativeLayout delete_sure = (RelativeLayout) view
				.findViewById(R.id.delete_sure);
		// The dialog is shown before the inflated layout is set as its content. Only delete_sure
		// has a listener; it deletes the item and then dismisses the dialog.
		dialog.show();
		dialog.setContentView(view);
		delete_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteItem(position);
				dialog.dismiss();
			}
		});
	}

	/*
	 * 删除项目
	 */
	private void deleteItem(int position) {
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			// position is already the list_item index, because the long-press handler subtracted
			// one.
			value.put("itemId", list_item.get(position).getItemId());
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + json.toString();
		ConnectionManager.getManager().itemEdit(param, itemEditHandler);
	}

	/**
	 * 调用接口，获取下一页项目列表
	 */
	private void getMoreItemList(){
		// pageNum only advances when a reply brings items. For example, after a full load pageNum
		// is 1, so this asks for page 2. If page 2 has items pageNum becomes 2 and the next pull
		// asks for page 3. An empty page leaves pageNum unchanged, so the next pull asks for the
		// same page again.
		int num = pageNum + 1;
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			value.put("pageNum", num);
			value.put("pageSize", "10");
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);
			
			String param = "json="+json.toString();
			ConnectionManager.getManager().itemUserItems(param, userMoreItemsHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private Handler userMoreItemsHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		if (getActivity() == null) {
    			return;
    		}
    		if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
    			Map<String, Object> map = (Map<String, Object>) msg.obj;
    			String code = (String) map.get("code");
    			String message = (String) map.get("message");
    			List<Item> moreItems = (List<Item>) map.get("value");
    			// The count is taken before the code check, and the items are added to list_item
    			// even when the code is not "200".
    			if (!moreItems.isEmpty()) {
    				pageNum = pageNum + 1;
				}
    			list_item.addAll(moreItems);
    			if (code.equals("200")) {
    				// An adapter is built here only if no full load has succeeded yet. Otherwise
    				// the existing adapter gets the grown list and redraws.
    				if (adapter == null) {
    					adapter = new ItemsAdapter(getActivity(), list_item);
    					order_list.setAdapter(adapter);
    				}
    				adapter.setList(list_item);
    				adapter.notifyDataSetChanged();
    			}else{
    				Toast.makeText(getActivity(), "获取项目列表失败", Toast.LENGTH_SHORT).show();
    			}
			}else{
				Toast.makeText(getActivity(), "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
    		
    	};
    };
	
}
