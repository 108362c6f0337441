package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.ProductAdapter;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;
import com.prirara.mfxm.uploadimage.UploadFileTask;
import com.prirara.mfxm.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增作品：选择图片并逐张上传
 */
public class ProductionAddActivity extends Activity implements View.OnClickListener, Urls {

	private GridView gv_upload;
	private Button imageView_add, upload_sure;
	private List<String> list_path = new ArrayList<String>();
	private ProductAdapter adapter;
	/** 已上传成功的张数，失败后再次上传从下一张继续 */
	private int uploaded = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_production_add);
		gv_upload = (GridView) findViewById(R.id.gv_upload);
		imageView_add = (Button) findViewById(R.id.imageView_add);
		upload_sure = (Button) findViewById(R.id.upload_sure);
		adapter = new ProductAdapter(this, list_path);
		gv_upload.setAdapter(adapter);
		imageView_add.setOnClickListener(this);
		upload_sure.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.production_add, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_add:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
			break;
		case R.id.upload_sure:
			if (list_path.isEmpty()) {
				Toast.makeText(this, "请先选择作品图片", Toast.LENGTH_SHORT).show();
			} else {
				upload_sure.setEnabled(false);
				upload();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			list_path.add(FileUtils.getPath(this, data.getData()));
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传第 uploaded 张图片
	 */
	private void upload() {
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			value.put("userId", AccountManager.getManager().getUser().getUserId());
			json.put("token", "1");
			json.put("userId", AccountManager.getManager().getUser().getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new UploadFileTask(this, URL_GET_PRODUCTION_UPDATE, json.toString(), uploadHandler)
				.execute(list_path.get(uploaded));
	}

	public Handler uploadHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS && ((Map<String, Object>) msg.obj).get("code").equals("200")) {
				uploaded++;
				if (uploaded < list_path.size()) {
					upload();
				} else {
					Toast.makeText(ProductionAddActivity.this, "上传成功~", Toast.LENGTH_SHORT).show();
					setResult(1);
					finish();
				}
			} else {
				upload_sure.setEnabled(true);
				Toast.makeText(ProductionAddActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
