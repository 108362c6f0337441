/*
 * Shows the signed-in user's followed accounts or followers in a pull-to-refresh list, chosen by
 * user type. onCreate requests page one. Pulling down reloads page one and pulling up asks for the
 * next page; each waits two seconds on a worker thread, sends the request, then posts a runnable
 * back through handler to stop the refresh indicator. Replies arrive on getFansListHandler, which
 * replaces list and adapter and resets pageNum, or on getMoreFansListHandler, which appends to
 * list. pageNum, list and adapter are shared by both paths.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.ConcernAdapter;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyConcernActivity extends Activity implements
		android.view.View.OnClickListener {
	private ImageView person_exit;
	private TextView concern_fans_title;
	private User user;
	private List<User> list;
	private PullToRefreshListView concern_list;
	private ConcernAdapter adapter;
	/**
	 * Highest page appended so far. It starts at 1 and is set back to 1 whenever page one is
	 * reloaded successfully.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_concern);
		user = new User();
		list = new ArrayList<User>();
		// The account manager's user replaces the User created just above, so the type and id used
		// below come from the signed-in account.
		user = AccountManager.getManager().getUser();
		concern_fans_title = (TextView) findViewById(R.id.concern_fans_title);
		person_exit = (ImageView) findViewById(R.id.person_exit);
		person_exit.setOnClickListener(this);
		concern_list = (PullToRefreshListView) findViewById(R.id.concern_list);
		// BOTH turns on the pull-down and pull-up gestures, which map to the two callbacks below.
		concern_list.setMode(PullToRefreshBase.Mode.BOTH);
		concern_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						new Thread(new Runnable() {

							@Override
							public void run() {
								SystemClock.sleep(2000);
								getMyConcernList();
								// This runnable runs on the main thread through handler. It
								// refreshes the adapter only when list has entries, then always
								// ends the refresh animation.
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (!list.isEmpty()) {
											adapter.notifyDataSetChanged();
										}
										concern_list.onRefreshComplete();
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

							@Override
							public void run() {
								SystemClock.sleep(2000);
								getMoreMyConcernList();
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (!list.isEmpty()) {
											adapter.notifyDataSetChanged();
										}
										concern_list.onRefreshComplete();
									}
								});
							}
						}).start();
					}
				});
		// User type "1" gets the following title; any other value gets the followers title.
		if (user.getUserType().equals("1")) {
			concern_fans_title.setText("我的关注");
		} else {
			concern_fans_title.setText("我的粉丝");
		}
		// Only type "1" users get item clicks, which open DressInfoActivity for the tapped user.
		if (user.getUserType().equals("1")) {
			concern_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent it = new Intent(MyConcernActivity.this,
									DressInfoActivity.class);
							// The pull-to-refresh list puts a header row at position 0, so item
							// positions start at 1. For example, tapping the first user gives
							// position 1, which reads list.get(0).
							it.putExtra("userId", list.get(arg2 - 1).getUserId());
							startActivity(it);
						}
					});
		}
		getMyConcernList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_exit:
			finish();
			break;
		}
	}

	/**
	 * This handler is created with the activity on the main thread, so worker threads can post UI
	 * work through it.
	 */
	Handler handler = new Handler();

	// 获取关注/粉丝列表
	private void getMyConcernList() {
		JSONObject mainObj = new JSONObject();
		JSONObject childObj = new JSONObject();
		try {
			// This path always asks for page "1" with a page size of "10".
			childObj.put("pageNum", "1");
			childObj.put("pageSize", "10");
			// For type "1", followId carries the user id and watchedId is empty. Otherwise the
			// roles swap, so the same endpoint returns either the users followed or the followers.
			if (user.getUserType().equals("1")) {
				childObj.put("watchedId", "");
				childObj.put("followId", user.getUserId());
			} else {
				childObj.put("watchedId", user.getUserId());
				childObj.put("followId", "");
			}
			mainObj.put("token", "200");
			mainObj.put("userId", user.getUserId());
			mainObj.put("value", childObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + mainObj.toString();
		ConnectionManager.getManager().getFansList(param,
				getFansListHandler);
	}

	public Handler getFansListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
				String code = (String) dataMap.get("code");
				String message = (String) dataMap.get("message");
				// list is replaced from the reply before code is checked, so a non-200 reply still
				// changes it.
				list = (List<User>) dataMap.get("value");

				if (code.equals("200")) {
					// 重新加载第一页后，分页从头开始
					pageNum = 1;
					// Each successful reload builds a new adapter over the new list and drops the
					// old one.
					adapter = new ConcernAdapter(MyConcernActivity.this, list,
							user.getUserType());
					concern_list.setAdapter(adapter);
				} else {
					Toast.makeText(MyConcernActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyConcernActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	// 获取更多关注/粉丝列表
	private void getMoreMyConcernList() {
		// The next page is requested without changing pageNum; only the reply handler advances it.
		// With pageNum 1, page 2 is requested. If page 2 holds users, pageNum becomes 2; if it is
		// empty, pageNum stays 1 and the next pull asks for page 2 again.
		int num = pageNum + 1;
		JSONObject mainObj = new JSONObject();
		JSONObject childObj = new JSONObject();
		try {
			// Here pageNum is sent as a number, while the first-page request sends the string "1".
			childObj.put("pageNum", num);
			childObj.put("pageSize", "10");
			if (user.getUserType().equals("1")) {
				childObj.put("watchedId", "");
				childObj.put("followId", user.getUserId());
			} else {
				childObj.put("watchedId", user.getUserId());
				childObj.put("followId", "");
			}
			mainObj.put("token", "200");
			mainObj.put("userId", user.getUserId());
			mainObj.put("value", childObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + mainObj.toString();
		ConnectionManager.getManager().getFansList(param,
				getMoreFansListHandler);
	}

	public Handler getMoreFansListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
				String code = (String) dataMap.get("code");
				String message = (String) dataMap.get("message");
				List<User> nextPage = (List<User>) dataMap.get("value");
				if (!nextPage.isEmpty()) {
					pageNum += 1;
				}
				// The new page is appended before code is checked.
				list.addAll(nextPage);
				if (code.equals("200")) {
					// adapter is still unset if no first-page reply has succeeded yet; it is
					// created here over the appended list.
					if (adapter == null) {
						adapter = new ConcernAdapter(MyConcernActivity.this, list,
								user.getUserType());
						concern_list.setAdapter(adapter);
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(MyConcernActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyConcernActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

}
