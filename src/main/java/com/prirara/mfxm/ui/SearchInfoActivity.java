/*
 * Takes a search text and a target picked in a spinner, then opens SearchDresserActivity or
 * SearchItemActivity with the text as the "search_content" extra. The spinner listener keeps
 * selected_Item current, and the search button reads it when clicked.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.manager.AccountManager;

/*
 * 选择条件进行搜索的界面
 */
public class SearchInfoActivity extends Activity implements View.OnClickListener{
	private Spinner mSpinner;
	private ImageView search_back_iv;
	private EditText search_content_et;
	TextView search_btn;
	private LocationInfo locationInfo;
	/**
	 * Their order sets the spinner positions, and onClick compares selected_Item with these same
	 * literals.
	 */
	private static final String[]SEARCH_TARGETS={"美发师","项目"};
	/**
	 * Until the spinner reports a selection, this matches neither branch in onClick, so the search
	 * button does nothing.
	 */
	String selected_Item="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_info);
		locationInfo=AccountManager.getManager().getLocation();
		search_content_et=(EditText)findViewById(R.id.search_content_et);
		search_btn=(TextView)findViewById(R.id.search_btn_sure);
		search_back_iv=(ImageView)findViewById(R.id.search_back_iv);
		search_back_iv.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		mSpinner = (Spinner) findViewById(R.id.select_condition);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SEARCH_TARGETS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selected_Item=(String) mSpinner.getSelectedItem();
				Toast.makeText(SearchInfoActivity.this, selected_Item, Toast.LENGTH_SHORT).show();
			}
			@Override  
			public void onNothingSelected(AdapterView<?> arg0) {
			}  
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_btn_sure:
			// The typed text is passed as it is, even when empty.
			if (selected_Item=="美发师") {
				Intent it=new Intent(this,SearchDresserActivity.class);
				it.putExtra("search_content",search_content_et.getText().toString());
				startActivity(it);
			}else if (selected_Item=="项目") {
				Intent it=new Intent(this,SearchItemActivity.class);
				it.putExtra("search_content", search_content_et.getText().toString());
				startActivity(it);
			}
			break;
		// The back icon closes this screen without searching.
		case R.id.search_back_iv:
			finish();
			break;
		default:
			break;
		}
	}
}
