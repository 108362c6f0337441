package com.prirara.mfxm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.SlideImageAdapter;
import com.prirara.mfxm.bean.Advert;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: 轮播广告, 点击打开广告页; 美发资讯入口; 搜索入口
 */
public class HomeFragment extends Fragment implements View.OnClickListener, Urls {
	private AdapterViewFlipper slideimageView;
	private List<Advert> list = new ArrayList<Advert>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homefragment, null);
		slideimageView = (AdapterViewFlipper) view.findViewById(R.id.slideimageView);
		view.findViewById(R.id.beauty_message).setOnClickListener(this);
		view.findViewById(R.id.butty_news).setOnClickListener(this);
		view.findViewById(R.id.search_btn).setOnClickListener(this);
		slideimageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ADVERT_URL
						+ "?advertId=" + list.get(position).getAdvertId()));
				startActivity(intent);
			}
		});
		getImageList();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beauty_message:
		case R.id.butty_news:
			startActivity(new Intent(getActivity(), BeautifulMessageActivity.class));
			break;
		case R.id.search_btn:
			startActivity(new Intent(getActivity(), SearchInfoActivity.class));
			break;
		default:
			break;
		}
	}

	private void getImageList() {
		JSONObject json = new JSONObject();
		try {
			json.put("token", "");
			json.put("userId", "");
			json.put("value", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ConnectionManager.getManager().requestHomePageImageList(
				"json=" + json.toString(), imageListHandler);
	}

	public Handler imageListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				if (code.equals("200")) {
					list = (List<Advert>) map.get("value");
					slideimageView.setAdapter(new SlideImageAdapter(slideimageView.getContext(), list));
				} else {
					Toast.makeText(slideimageView.getContext(), (String) map.get("message"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(slideimageView.getContext(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		};
	};
}
