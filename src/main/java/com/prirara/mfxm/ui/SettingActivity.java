/*
 * Settings screen that routes taps on four views. The update, help and about rows each open their
 * own screen. The logout button clears the stored account, opens the login screen with exit_key 1,
 * reports result 1 to the caller and closes this screen.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.AccountManager;

public class SettingActivity extends Activity implements View.OnClickListener{
	private Button exit_login_state;
	private RelativeLayout app_update,help_center,about_ours;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		exit_login_state=(Button)findViewById(R.id.exit_login_state);
		app_update=(RelativeLayout)findViewById(R.id.app_update);
		help_center=(RelativeLayout)findViewById(R.id.help_center);
		about_ours=(RelativeLayout)findViewById(R.id.about_ours);
		exit_login_state.setOnClickListener(this);
		app_update.setOnClickListener(this);
		help_center.setOnClickListener(this);
		about_ours.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent it;
		switch(v.getId()){
		case R.id.app_update:
			it=new Intent(SettingActivity.this, AppUpdateActivity.class);
			startActivity(it);
			break;
		case R.id.help_center:
			it=new Intent(SettingActivity.this, HelpCenterActivity.class);
			startActivity(it);
			break;
		case R.id.about_ours:
			it=new Intent(SettingActivity.this, AboutOurActivity.class);
			startActivity(it);
			break;
		case R.id.exit_login_state:
			AccountManager.getManager().clearUser();
			Intent it_exit=new Intent(SettingActivity.this, LoginActivity.class);
			it_exit.putExtra("exit_key", 1);
			startActivity(it_exit);
			// setResult has to come before finish for result 1 to reach a caller that started this
			// screen for a result.
			setResult(1);
			finish();
			break;
		}
	}
}
