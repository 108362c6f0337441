/*
 * Covers the settings screen: each row opens its page, the update page closes itself, and logging
 * out reaches both the home page and the login screen. In the logout test the home page opens
 * settings for a result. The result is then replayed by hand, and the login screen that settings
 * also started is used to log the customer back in.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@BeforeClass
	public static void server() {
		// Started once for the class; only the logout test needs it, to log in.
		Backend.start();
	}

	@Test
	public void opensUpdateHelpAndAbout() {
		SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
		int[] rows = {R.id.app_update, R.id.help_center, R.id.about_ours};
		Class<?>[] screens = {AppUpdateActivity.class, HelpCenterActivity.class, AboutOurActivity.class};
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			Intent it = shadowOf(s).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			// Building the page only shows that it can be created; nothing on it is checked.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), it).setup();
		}
		AppUpdateActivity u = Robolectric.setupActivity(AppUpdateActivity.class);
		u.findViewById(R.id.app_update_exit).performClick();
		assertTrue(u.isFinishing());
	}

	@Test
	public void logoutFromMeTabClearsUserAndCustomerLogsInToHomePage() {
		Backend.await(LoginActivityTest.login(null, "13900000001", "123456")::isFinishing);
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		home.findViewById(R.id.my_setting).performClick();
		// The home page starts settings for a result, so the intent is taken from the for-result
		// queue.
		Intent it = shadowOf(home).getNextStartedActivityForResult().intent;
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, it).setup().get();
		s.findViewById(R.id.exit_login_state).performClick();
		assertFalse(AccountManager.getManager().isLogin());
		// Result code 1 is what tells the home page that the user logged out.
		assertEquals(1, shadowOf(s).getResultCode());
		// Robolectric does not deliver results on its own; the same intent is passed back so that
		// the request code matches.
		shadowOf(home).receiveResult(it, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("请登陆", ((TextView) home.findViewById(R.id.user_name)).getText().toString());

		Intent login = shadowOf(s).getNextStartedActivity();
		// The login screen gets exit_key 1 when it is opened after a logout.
		assertEquals(1, login.getIntExtra("exit_key", -1));
		LoginActivity a = LoginActivityTest.login(login, "13900000001", "123456");
		Backend.await(a::isFinishing);
		assertEquals(HomePageActivity.class.getName(), LoginActivityTest.started(a));
	}
}
