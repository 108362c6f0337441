package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评价: 星级和评价内容
 */
public class CommentActivity extends Activity implements View.OnClickListener {
	private Order order;
	private User user;
	private RatingBar ratingBar_common;
	private EditText comment_et;
	private TextView comment_charcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		order = (Order) getIntent().getSerializableExtra("order");
		user = AccountManager.getManager().getUser();
		ratingBar_common = (RatingBar) findViewById(R.id.ratingBar_common);
		comment_et = (EditText) findViewById(R.id.comment_et);
		comment_charcount = (TextView) findViewById(R.id.comment_charcount);
		findViewById(R.id.comment_publish_exit).setOnClickListener(this);
		findViewById(R.id.publish_sure).setOnClickListener(this);
		comment_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				comment_charcount.setText(s.length() + "/200");
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.comment, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_publish_exit:
			finish();
			break;
		case R.id.publish_sure:
			JSONObject json = new JSONObject();
			JSONObject value = new JSONObject();
			try {
				value.put("passiveId", order.getOrderId());
				value.put("passiveOwnerId", order.getSellerId());
				value.put("evaluatorId", user.getUserId());
				value.put("content", comment_et.getText().toString());
				value.put("grade", String.valueOf(Math.round(ratingBar_common.getRating())));
				json.put("token", "1");
				json.put("userId", user.getUserId());
				json.put("value", value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ConnectionManager.getManager().addeValuateEdit("json=" + json.toString(), evaluateHandler);
			break;
		default:
			break;
		}
	}

	public Handler evaluateHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				if (((String) map.get("code")).equals("200")) {
					startActivity(new Intent(CommentActivity.this, ThanksCommentActivity.class));
					finish();
				} else {
					Toast.makeText(CommentActivity.this, (String) map.get("message"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CommentActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
