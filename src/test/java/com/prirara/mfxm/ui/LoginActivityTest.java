/*
 * Checks LoginActivity against the test Backend, which the class starts once. Every test begins
 * logged out by clearing the AccountManager user. login builds the screen, fills both fields and
 * taps the button, and started reads which activity a screen launched; other test classes reuse
 * both helpers.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.AccountManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	@Before
	public void loggedOut() {
		// Clearing the stored user makes isLogin false at the start of every test, whatever an
		// earlier test left behind.
		AccountManager.getManager().clearUser();
	}

	/** Starts LoginActivity with the intent (null: none), types name and password and taps 登录. */
	static LoginActivity login(Intent it, String name, String pass) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, it).setup().get();
		((EditText) a.findViewById(R.id.login_user_et)).setText(name);
		((EditText) a.findViewById(R.id.login_pass_et)).setText(pass);
		a.findViewById(R.id.login_sure).performClick();
		return a;
	}

	static String started(Activity a) {
		// getNextStartedActivity consumes the recorded intent, so repeated calls walk through the
		// launches in order. If nothing was started it returns null, and getComponent then throws.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void wrongPasswordIsTold() {
		LoginActivity a = login(null, "13900000001", "000000");
		// The wrong password is reported through a toast, so the wait watches the latest toast
		// text.
		Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.getManager().isLogin());
		assertFalse(a.isFinishing());
	}

	@Test
	public void customerByPhoneReturnsHairdresserByNameGetsDresserHome() {
		LoginActivity a = login(null, "13900000001", "123456");
		Backend.await(a::isFinishing);
		assertEquals("陈晨", AccountManager.getManager().getUser().getUsername());
		// Checks that none of the values saved under the user preferences equals the typed
		// password.
		assertFalse(a.getSharedPreferences("user", 0).getAll().containsValue("123456"));
		// A customer login finishes the screen without starting another activity.
		assertNull(shadowOf(a).getNextStartedActivity());

		LoginActivity b = login(null, "zhanglei", "123456");
		Backend.await(b::isFinishing);
		// Logging in by name gives a user of type 2, and the screen opens DresserHomeActivity
		// instead of only finishing.
		assertEquals("2", AccountManager.getManager().getUser().getUserType());
		assertEquals(DresserHomeActivity.class.getName(), started(b));
	}
}
