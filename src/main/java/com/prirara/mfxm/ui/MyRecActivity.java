/*
 * Shows a paged list of evaluations for one owner id, with pull-down to reload the first page and
 * pull-up to append the next. onCreate reads the num and dresserId extras, fetches page one, and
 * wires both pull gestures. Each gesture sleeps two seconds on a worker thread, sends a request
 * through ConnectionManager, then posts back to the main thread to refresh the adapter and close
 * the pull indicator. The two response handlers share list_evaluate, adapter and pageNum: the
 * first-page handler replaces them, and the next-page handler appends and advances the page
 * counter.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.DresserInfoAdapter;
import com.prirara.mfxm.bean.Evaluate;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecActivity extends Activity {

	private TextView all_evaluates;
	private ImageView comment_page_exit;
	private PullToRefreshListView my_common_lv;
	private DresserInfoAdapter adapter;
	/**
	 * Count shown in the header title; it comes from the intent extra and is never recomputed from
	 * the loaded list.
	 */
	private String num;
	/**
	 * Owner id used when no user is logged in or the user's type is "1".
	 */
	private String dresserId;
	/**
	 * Shared by both response handlers; replaced wholesale by the first-page result and grown by
	 * each next-page result.
	 */
	private List<Evaluate> list_evaluate = new ArrayList<Evaluate>();
	private User user = new User();

	/**
	 * Created with the activity on the main thread, so runnables posted from worker threads run
	 * where views may be touched.
	 */
	Handler handler = new Handler();

	/**
	 * Last page that returned items; getMoreEvaluatePages asks for pageNum + 1.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rec);
		Intent it = getIntent();
		num = it.getStringExtra("num");
		dresserId = it.getStringExtra("dresserId");
		user = AccountManager.getManager().getUser();
		//加载全部评论
		my_common_lv = (PullToRefreshListView) findViewById(R.id.my_common_lv);
		// BOTH enables pull-down and pull-up, which are routed to the two callbacks of
		// OnRefreshListener2 below.
		my_common_lv.setMode(PullToRefreshBase.Mode.BOTH);
		//设置下拉刷新，上拉加载的监听
		my_common_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The two-second pause runs off the main thread, so the refresh indicator
						// stays visible without blocking the UI.
						SystemClock.sleep(2000);
						getEvaluatePages();
						handler.post(new Runnable() {

							@Override
							public void run() {
								// Notify is skipped while the list is empty, but onRefreshComplete
								// is still called so the pull indicator always closes.
								if (!list_evaluate.isEmpty()) {
									adapter.notifyDataSetChanged();
								}
								my_common_lv.onRefreshComplete();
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
						getMoreEvaluatePages();
						handler.post(new Runnable() {

							@Override
							public void run() {
								// 通知数据适配器更新数据了
								if (!list_evaluate.isEmpty()) {
									adapter.notifyDataSetChanged();
								}
								my_common_lv.onRefreshComplete();
							}
						});
					}
				}).start();

			}
		});

		all_evaluates = (TextView) findViewById(R.id.all_evaluates);
		// Shows e.g. 全部评论(12) when the num extra is "12"; a missing extra is concatenated as the
		// text null.
		all_evaluates.setText("全部评论(" + num + ")");
		comment_page_exit = (ImageView) findViewById(R.id.comment_page_exit);
		//退出
		comment_page_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//获取评论全部数据
		getEvaluatePages();

	}

	/**
	 * 获取评论分页  接口
	 */
	private void getEvaluatePages() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		JSONObject orderObject = new JSONObject();
		try {
			// Chooses whose evaluations to fetch: dresserId when nobody is logged in or the user
			// type is "1", otherwise the logged-in user's own id.
			if(user==null){
				orderObject.put("passiveOwnerId", dresserId);
			}else{
			if (user.getUserType().equals("1")) {
				orderObject.put("passiveOwnerId", dresserId);
			} else {
				orderObject.put("passiveOwnerId", user.getUserId());
			}
			}
			// Always requests page 1 with 10 items, sent as JSON strings, unlike the integer page
			// number in getMoreEvaluatePages.
			valueObject.put("pageSize", "10");
			valueObject.put("pageNum", "1");
			valueObject.put("order", orderObject);
			requestObject.put("token", "1");
			requestObject.put("userId", "");
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent as a json= parameter carrying the serialized object.
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().getEvaluatePage(param,
				getEvaluatePageHandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler getEvaluatePageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The received list replaces list_evaluate before the code check, so later appends
				// build on this page.
				list_evaluate = (List<Evaluate>) map.get("value");
				if (code.equals("200")) {
					// On success the page counter resets and a fresh adapter is bound, discarding
					// any pages appended earlier.
					pageNum = 1;
					adapter = new DresserInfoAdapter(MyRecActivity.this,
							list_evaluate);
					my_common_lv.setAdapter(adapter);

				}
			} else {
				Toast.makeText(MyRecActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		};
	};
	/**
	 * 更多评论数据，  接口
	 */
	private void getMoreEvaluatePages() {
		// Next page number; pageNum itself only moves when the reply is non-empty. Example: with
		// pageNum 3 this asks for page 4, and if page 4 comes back empty pageNum stays 3, so the
		// next pull asks for page 4 again.
		int num = pageNum + 1;
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		JSONObject orderObject = new JSONObject();
		try {
			if(user==null){
				orderObject.put("passiveOwnerId", dresserId);
			}else {
			if (user.getUserType().equals("1")) {
				orderObject.put("passiveOwnerId", dresserId);
			} else {
				orderObject.put("passiveOwnerId", user.getUserId());
			}
			}
			valueObject.put("pageSize", "10");
			valueObject.put("pageNum", num);
			valueObject.put("order", orderObject);
			requestObject.put("token", "1");
			requestObject.put("userId", "");
			requestObject.put("value", valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + requestObject.toString();
		ConnectionManager.getManager().getEvaluatePage(param,
				getMoreEvaluatePageHandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler getMoreEvaluatePageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				List<Evaluate> nextPage = (List<Evaluate>) map.get("value");
				// An empty page leaves pageNum unchanged; the append below happens regardless of
				// the reply code.
				if (!nextPage.isEmpty()) {
					pageNum = pageNum + 1;
				}
				list_evaluate.addAll(nextPage);
				if (code.equals("200")) {
					// Creates and binds the adapter if no first-page reply has bound one yet, so
					// appended pages still reach the list.
					if (adapter == null) {
						adapter = new DresserInfoAdapter(MyRecActivity.this,
								list_evaluate);
						my_common_lv.setAdapter(adapter);
					}
					adapter.setList(list_evaluate);
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(MyRecActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}

		};
	};
}
