/*
 * Shows a grid of one hairdresser's works. onCreate reads the hairdresser id from the launching
 * intent and the location held by AccountManager, and if an id is present sends a request through
 * ConnectionManager. The reply comes back to hairDresserHandler, which on a "200" code wraps the
 * returned string list in a ProductAdapter for the grid. The exit image closes the screen.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.ProductAdapter;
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

public class AllProductionActivity extends Activity implements View.OnClickListener{
	
	private ImageView all_productions_exit;
	private TextView production_tital;
	private GridView all_product_gv;
	private String dresserId;
	private ProductAdapter adapter;
	/**
	 * Starts as an empty User. Its id is sent as the outer userId of the request, and a successful
	 * reply replaces it with the reply's "user" entry.
	 */
	private User user=new User();
	private List<String> list_pro=new ArrayList<String>();
	/**
	 * Replaced in onCreate by the location from AccountManager, whose longitude and latitude go
	 * into the request.
	 */
	private LocationInfo locationInfo=new LocationInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_production);
		dresserId=getIntent().getStringExtra("dresserId");
		locationInfo= AccountManager.getManager().getLocation();
		production_tital=(TextView) findViewById(R.id.production_tital);
		all_productions_exit=(ImageView) findViewById(R.id.all_productions_exit);
		all_productions_exit.setOnClickListener(this);
		all_product_gv=(GridView) findViewById(R.id.all_product_gv);
		// With no "dresserId" extra no request is made, so the grid never gets an adapter.
		if (dresserId != null) {
			getDresserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_productions_exit:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds a body of the form
	 * json={"token":..,"userId":..,"value":{"userId":dresserId,"longitude":..,"latitude":..}} and
	 * passes it, with hairDresserHandler, to ConnectionManager. A JSONException only prints its
	 * stack trace, and no request is sent.
	 */
	private void getDresserInfo() {
		JSONObject requestObject = new JSONObject();
		JSONObject valueObject = new JSONObject();
		try {
			valueObject.put("userId", dresserId);
			valueObject.put("longitude", locationInfo.getLongitude());
			valueObject.put("latitude", locationInfo.getLatitude());
			requestObject.put("token", "1");
			requestObject.put("userId", user.getUserId());
			requestObject.put("value", valueObject);
			String param = "json=" + requestObject.toString();
			ConnectionManager.getManager().hairdresserMessage(param,
					hairDresserHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created during activity construction, so the handler is bound to the main thread and may
	 * touch views. A what of NET_CONNECTION_SUCCESS carries a result map; any other value means the request failed.
	 */
	public Handler hairDresserHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// user and list_pro are overwritten before the code is checked, so they take the
				// reply's values even when the code is not "200".
				user = (User) map.get("user");
				list_pro = (ArrayList<String>) map.get("list_pro");
				// Only a "200" code fills the grid. Any other code leaves it as it was and shows
				// nothing to the user.
				if (code.equals("200")) {
					adapter = new ProductAdapter(AllProductionActivity.this,
							list_pro);
					all_product_gv.setAdapter(adapter);
				}
			} else {
				Toast.makeText(AllProductionActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
