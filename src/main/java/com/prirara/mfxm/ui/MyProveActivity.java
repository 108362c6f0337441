/*
 * Shows the signed-in hairdresser's profile: years of work, dresser type, store location,
 * signature and up to two certificate images. onCreate sends one hairdresserMessage request with
 * the user id and the coordinates of a LocationInfo created here. hairDresserHandler fills the
 * text views from the returned User. On code "200" it loads certificate paths from list_cer into
 * the two image views and hides any view that has no certificate. On network failure only a toast
 * is shown.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProveActivity extends Activity implements Urls {
	private TextView my_worktime, my_dressType, mystore_location,personal_intr;
	private ImageView img_prove01,img_prove02,my_prove_exit;
	private User user = new User();
	/**
	 * Created here and never filled in this class, so the coordinates sent are whatever a new
	 * LocationInfo holds.
	 */
	private LocationInfo locationInfo=new LocationInfo();
	private List<String> list_cer=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_prove);
		// Replaces the User created by the field initializer; only its id is used for the request.
		user = AccountManager.getManager().getUser();
		my_worktime = (TextView) findViewById(R.id.my_worktime);
		my_dressType = (TextView) findViewById(R.id.my_dressType);
		mystore_location = (TextView) findViewById(R.id.mystore_location);
		personal_intr = (TextView) findViewById(R.id.personal_intr);
		img_prove01 = (ImageView) findViewById(R.id.img_prove01);
		img_prove02 = (ImageView) findViewById(R.id.img_prove02);
		my_prove_exit = (ImageView) findViewById(R.id.my_prove_exit);
		my_prove_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {//后退
				MyProveActivity.this.finish();
			}
		});
		getDresserInfo();

	}
	//发型师信息 
	private void getDresserInfo() {
		JSONObject requestObject = new JSONObject();	
		JSONObject valueObject=new JSONObject();
		try {
			valueObject.put("userId", user.getUserId());
			valueObject.put("longitude",locationInfo.getLongitude());
			valueObject.put("latitude", locationInfo.getLatitude());

			requestObject.put("token", "1");
			requestObject.put("userId", user.getUserId());
			requestObject.put("value", valueObject);
			String json = "json=" + requestObject.toString();
			ConnectionManager.getManager().hairdresserMessage(json, hairDresserHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public Handler hairDresserHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {

				Map<String, Object> dataMap = (Map<String, Object>) msg.obj;
				String code = (String) dataMap.get("code");
				String message = (String) dataMap.get("message");
				// This local user from the reply hides the field, so the text below shows the
				// reply's profile while the field keeps the signed-in account.
				User user = (User) dataMap.get("user");
				//发型师从业年限
				if (user.getUserYears() == null||user.getUserYears().equals("")) {
					my_worktime.setText("0年");
				}else{
					my_worktime.setText(user.getUserYears()+"年");
				}
				// 发型师类型
				my_dressType.setText(user.getDresserUserType());	
				
				// 发型师店铺位置
				mystore_location.setText(user.getUserLocation());
				//发型师个性签名
				personal_intr.setText(user.getUserRecommend());
				//获取证书
				list_cer = (ArrayList<String>)dataMap.get("list_cer");
				// The text views above are filled whatever the code is; only the certificate
				// images depend on code "200".
				if(code.equals("200")){
					if(list_cer.size()>0){
				// The URL is URL_IMAGE_LOAD followed by the first certificate path. The callback
				// sets the bitmap only on download success with a non-null bitmap; otherwise the
				// view keeps its current image.
				ImageLoader.getInstance().loadImage(img_prove01,R.drawable.pic8,Urls.URL_IMAGE_LOAD+list_cer.get(0),new Handler(){

					@Override
					public void handleMessage(Message msg) {
						if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
							Bitmap bitmap = (Bitmap) msg.obj;
							if (bitmap != null) {
								img_prove01.setImageBitmap(bitmap);
							}
						}
					}
				});
				
					// The condition means size is at least 2. One certificate hides the second
					// view, and three or more still show only the first two.
					if(list_cer.size()>2||list_cer.size()==2){//至少两个证书时显示img_prove02，否则隐藏
						
				ImageLoader.getInstance().loadImage(img_prove02,R.drawable.pic8,Urls.URL_IMAGE_LOAD+list_cer.get(1),new Handler(){

					@Override
					public void handleMessage(Message msg) {
						if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
							Bitmap bitmap = (Bitmap) msg.obj;
							if (bitmap != null) {
								img_prove02.setImageBitmap(bitmap);
							}
						}
					}
				});
					}else{
						img_prove02.setVisibility(View.INVISIBLE);
					}
				}else{
					// An empty certificate list hides both image views.
					img_prove01.setVisibility(View.INVISIBLE);
					img_prove02.setVisibility(View.INVISIBLE);
				}
				
			}
				
			} else {
				Toast.makeText(MyProveActivity.this, "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
		}

	};
	
}
