/*
 * Shows the first wallet page. Each time its view is created, it asks ConnectionManager for page
 * 1, size 10, of settlement records for the current user, with an empty "statue" filter.
 * hairerSettleInfoHandler receives the reply on the main thread and shows the "value" list through
 * a new OwnerWalletAdapter.
 */
package com.prirara.mfxm.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.OwnerWalletAdapter;
import com.prirara.mfxm.adapter.Settle;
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
 * 我的钱包全部订单模块
 */
public class OwnerWalletOne extends Fragment {

	/**
	 * Set in the constructor so it is never null, then replaced by each reply's "value" list.
	 */
	private List<Settle> list_settle;

	/** 钱包信息下拉列表 */
	private ListView wallet_lv;

	private User user;

	private OwnerWalletAdapter adapter;

	public OwnerWalletOne() {
		list_settle = new ArrayList<Settle>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, like the sibling wallet fragments sharing this layout.
		View view = inflater.inflate(R.layout.owner_wallet_item, null);

		// Fetched again on every view creation, so a recreated view uses the current account.
		user = AccountManager.getManager().getUser();

		wallet_lv = (ListView) view.findViewById(R.id.owner_wallet_lv);

		// 获取钱包信息
		getWalletInfo();
		return view;
	}

	/*
	 * 获取钱包数据
	 */
	private void getWalletInfo() {
		JSONObject request = new JSONObject();
		JSONObject value = new JSONObject();

		try {
			value.put("hairId", user.getUserId());
			// The sibling fragments send "0" and "1" here; this page sends an empty string. Only
			// page 1 with size 10 is ever requested.
			value.put("statue", "");
			value.put("pageNum", "1");
			value.put("pageSize", "10");
			request.put("token", "200");
			request.put("userId", user.getUserId());
			request.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String json = "json=" + request.toString();
		ConnectionManager.getManager().hairerSettleInfo(json,
				hairerSettleInfoHandler);
	}

	/**
	 * 获取钱包信息响应
	 */
	public Handler hairerSettleInfoHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Drops replies that arrive after the fragment has left its activity, since both the
			// adapter and Toast need it as context.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> info = (Map<String, Object>) msg.obj;
				String code = (String) info.get("code");
				String message = (String) info.get("message");
				// The list is replaced even when the code is not "200", but the ListView only
				// changes on "200".
				list_settle = (List<Settle>) info.get("value");
				if (code.equals("200")) {
					adapter = new OwnerWalletAdapter(getActivity(), list_settle);
					wallet_lv.setAdapter(adapter);
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

}
