/*
 * Shows the logged-in user's name and phone number from AccountManager and routes taps. The
 * mima_update row opens MimaUpdateActivity and the exit icon closes the screen.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;

public class PersonInfoActivity extends Activity implements View.OnClickListener{

	private RelativeLayout mima_update,head_changed;
	private ImageView person_head,person_exit1;
	private TextView myName,myPhone;
	private User user;
	private String image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		// The empty User is replaced on the next line by the stored account user, whose username
		// and mobilephone fill the two text views.
		user = new User();
		 // 获取本地存着的user信息
        user = AccountManager.getManager().getUser();
		mima_update = (RelativeLayout) findViewById(R.id.mima_update);
		head_changed = (RelativeLayout) findViewById(R.id.head_changed);
		person_head = (ImageView) findViewById(R.id.person_head);
		person_exit1 = (ImageView) findViewById(R.id.person_exit1);
		person_exit1.setOnClickListener(this);
		myName = (TextView) findViewById(R.id.my_Name);
		myPhone = (TextView) findViewById(R.id.my_phone);
		myName.setText(user.getUsername());
		myPhone.setText(user.getMobilephone());
		mima_update.setOnClickListener(this);
		// head_changed receives this listener, but onClick has no case for it, so tapping it falls
		// to default.
		head_changed.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mima_update:
			Intent it = new Intent(this,MimaUpdateActivity.class);
			startActivity(it);
			break;
		case R.id.person_exit1:
			// Closing the activity returns the user to the screen that opened it.
			finish();
			break;
			
		default:
			break;
		}
	
	}
}
