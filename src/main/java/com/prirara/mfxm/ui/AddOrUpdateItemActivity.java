/*
 * Lets a user create a service item or edit an existing one, depending on an int extra. In edit
 * mode the fields are prefilled from the Item extra. The item types load asynchronously into the
 * spinner, and saving waits until they have arrived. saveItem builds a JSON request that goes out
 * as a file upload when an image was picked, or as a plain form post otherwise. Both paths report
 * to the same Handler, which re-enables the save button and closes the screen with result 1 on
 * code "200".
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.bean.Type;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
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
 * 新增（item_key 1）或修改（item_key 0）项目
 */
public class AddOrUpdateItemActivity extends Activity implements View.OnClickListener, Urls {

	private TextView back_add_update, item_editing;
	private Spinner mySpinner;
	private EditText item_name_et, item_worth_et, item_content_et;
	private ImageView add_or_update_image1;
	private Button upload_item_img_btn, add_or_update;
	private User user;
	/**
	 * Read from the intent; used only when item_key is 0, so it may be absent when adding.
	 */
	private Item item;
	/**
	 * 0 selects edit mode; any other value, including the default of 1 when the extra is missing,
	 * adds a new item.
	 */
	private int item_key;
	/**
	 * Starts empty and is replaced by the server's list, so spinner position i matches
	 * list_type.get(i).
	 */
	private List<Type> list_type = new ArrayList<Type>();
	/**
	 * Set only when an image has been picked; a non-null value routes saving through the upload
	 * task.
	 */
	private String picPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_or_update_item);
		user = AccountManager.getManager().getUser();
		Intent it = getIntent();
		item_key = it.getIntExtra("item_key", 1);
		item = (Item) it.getSerializableExtra("itemInfo");
		back_add_update = (TextView) findViewById(R.id.back_add_update);
		item_editing = (TextView) findViewById(R.id.item_editing);
		mySpinner = (Spinner) findViewById(R.id.mySpinner);
		item_name_et = (EditText) findViewById(R.id.item_name_et);
		item_worth_et = (EditText) findViewById(R.id.item_worth_et);
		item_content_et = (EditText) findViewById(R.id.item_content_et);
		add_or_update_image1 = (ImageView) findViewById(R.id.add_or_update_image1);
		upload_item_img_btn = (Button) findViewById(R.id.upload_item_img_btn);
		add_or_update = (Button) findViewById(R.id.add_or_update);
		back_add_update.setOnClickListener(this);
		upload_item_img_btn.setOnClickListener(this);
		add_or_update.setOnClickListener(this);
		// Prefilling dereferences item, so edit mode requires the itemInfo extra to be present.
		if (item_key == 0) {
			item_editing.setText("编辑项目");
			item_name_et.setText(item.getItemName());
			item_worth_et.setText(item.getPrice());
			item_content_et.setText(item.getDetails());
		}
		// 获取项目类型
		ConnectionManager.getManager().userGetItemType("", userItemTypeHandler);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_or_update_item, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_add_update:
			finish();
			break;
		case R.id.upload_item_img_btn:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
			break;
		case R.id.add_or_update:
			saveItem();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the pick request started in onClick; cancelled picks or other
		// codes leave picPath as it was.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			picPath = FileUtils.getPath(this, data.getData());
			add_or_update_image1.setImageBitmap(BitmapFactory.decodeFile(picPath));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存项目：有图片时以文件上传方式提交
	 */
	private void saveItem() {
		String name = item_name_et.getText().toString().trim();
		String price = item_worth_et.getText().toString().trim();
		// An empty type list means the types have not arrived or failed to load; saving stops here
		// so the spinner index below always has an entry.
		if (name.equals("") || price.equals("") || list_type.isEmpty()) {
			Toast.makeText(this, "请填写完整的项目信息", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject json = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			// Only an edit sends itemId; an add omits it.
			if (item_key == 0) {
				value.put("itemId", item.getItemId());
			}
			value.put("itemName", name);
			value.put("price", price);
			value.put("details", item_content_et.getText().toString());
			// The spinner's position indexes list_type directly, which holds because the spinner
			// adapter is built from list_type in the same order.
			value.put("itemType", list_type.get(mySpinner.getSelectedItemPosition()).getTypeId());
			json.put("token", "200");
			json.put("userId", user.getUserId());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Disabled until addOrUpdateItemHandler runs, which stops a second tap from sending a
		// duplicate request.
		add_or_update.setEnabled(false);
		// The upload task gets the raw JSON string and the image path, while the plain path sends
		// the JSON as a form field named json.
		if (picPath != null) {
			new UploadFileTask(this, URL_ADD_OR_UPDATE_ITEM, json.toString(), addOrUpdateItemHandler).execute(picPath);
		} else {
			ConnectionManager.getManager().addOrUpdateItem("json=" + json.toString(), addOrUpdateItemHandler);
		}
	}

	public Handler userItemTypeHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				if (code.equals("200")) {
					// Replaces the field with the server's list, which saveItem then indexes by
					// spinner position.
					list_type = (List<Type>) map.get("value");
					List<String> list_type_str = new ArrayList<String>();
					int selected = 0;
					for (int i = 0; i < list_type.size(); i++) {
						list_type_str.add(list_type.get(i).getTypeName());
						// The item_key check comes first and short-circuits, so item is never
						// touched in add mode. If no type id matches, selection stays at 0.
						if (item_key == 0 && list_type.get(i).getTypeId().equals(item.getItemType())) {
							selected = i;
						}
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddOrUpdateItemActivity.this,
							android.R.layout.simple_spinner_item, list_type_str);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mySpinner.setAdapter(adapter);
					mySpinner.setSelection(selected);
				} else {
					Toast.makeText(AddOrUpdateItemActivity.this, "获得项目类型错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddOrUpdateItemActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 保存结果（接口与图片上传共用）
	 */
	public Handler addOrUpdateItemHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Re-enabled first, so any result, including a network failure, allows another
			// attempt.
			add_or_update.setEnabled(true);
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The server's message is shown for both success and failure codes.
				Toast.makeText(AddOrUpdateItemActivity.this, message, Toast.LENGTH_SHORT).show();
				if (code.equals("200")) {
					// Result code 1 tells the calling activity that the item was saved.
					setResult(1);
					finish();
				}
			} else {
				Toast.makeText(AddOrUpdateItemActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
