/*
 * Runs three account flows through the real screens against the test Backend: registering then
 * logging in, resetting a password by verification code, and changing the password from the
 * profile screen. Each test starts logged out. A flow hands the intent its last screen started to
 * LoginActivityTest.login, and a finishing LoginActivity marks a successful login.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	@Before
	public void loggedOut() {
		// Clears the user before each test, so no login carries over from an earlier test in the
		// class.
		AccountManager.getManager().clearUser();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerNewCustomerThenLogIn() {
		RegistActivity r = Robolectric.setupActivity(RegistActivity.class);
		type(r, R.id.mobile_et, "13911112222");
		r.findViewById(R.id.get_code).performClick();
		// The code requested from the server lands in the activity's private verifyCode field. The
		// test waits for it and types it back, so no SMS is needed.
		Backend.await(() -> ReflectionHelpers.getField(r, "verifyCode") != null);
		type(r, R.id.code_et, ReflectionHelpers.<String>getField(r, "verifyCode"));
		type(r, R.id.name_et, "新顾客");
		type(r, R.id.pass_et, "abc123");
		type(r, R.id.sure_pass_et, "abc123");
		((CheckBox) r.findViewById(R.id.agree_box)).setChecked(true);
		r.findViewById(R.id.regist_sure).performClick();
		// A successful registration starts another activity. Its intent is the signal that the
		// server accepted the account.
		Backend.await(() -> shadowOf(r).peekNextStartedActivity() != null);

		LoginActivity a = LoginActivityTest.login(shadowOf(r).getNextStartedActivity(), "13911112222", "abc123");
		Backend.await(a::isFinishing);
		assertEquals("新顾客", AccountManager.getManager().getUser().getUsername());
		// A newly registered account is expected to carry user type "1".
		assertEquals("1", AccountManager.getManager().getUser().getUserType());
	}

	@Test
	public void resetByCodeThenLogInWithIt() {
		FindMyPassActivity f = Robolectric.setupActivity(FindMyPassActivity.class);
		type(f, R.id.et_find_pass, "13900000002");
		f.findViewById(R.id.find_pass_getcode).performClick();
		Backend.await(() -> ReflectionHelpers.getField(f, "verifyCode") != null);
		type(f, R.id.find_ps_code, ReflectionHelpers.<String>getField(f, "verifyCode"));
		// The code is checked locally, so next_step starts the next screen at once and no wait is
		// needed.
		f.findViewById(R.id.next_step).performClick();

		Intent it = shadowOf(f).getNextStartedActivity();
		assertEquals("13900000002", it.getStringExtra("mobilePhone"));
		// The new-password screen is built from the started intent, so it receives the mobilePhone
		// extra checked above.
		MyPassSureActivity m = Robolectric.buildActivity(MyPassSureActivity.class, it).setup().get();
		type(m, R.id.find_new_pass_et, "112233");
		type(m, R.id.find_again_pass_et, "112233");
		m.findViewById(R.id.sure_step).performClick();
		Backend.await(() -> shadowOf(m).peekNextStartedActivity() != null);

		LoginActivity a = LoginActivityTest.login(shadowOf(m).getNextStartedActivity(), "13900000002", "112233");
		Backend.await(a::isFinishing);
		assertEquals("刘洋", AccountManager.getManager().getUser().getUsername());
	}

	@Test
	public void personInfoChangesPasswordThenLogInAgain() {
		// A null intent logs in from a plain LoginActivity, not one started by another screen.
		LoginActivity a = LoginActivityTest.login(null, "liuyang", "654321");
		Backend.await(a::isFinishing);
		PersonInfoActivity p = Robolectric.setupActivity(PersonInfoActivity.class);
		assertEquals("刘洋", ((TextView) p.findViewById(R.id.my_Name)).getText().toString());
		assertEquals("13900000002", ((TextView) p.findViewById(R.id.my_phone)).getText().toString());
		p.findViewById(R.id.mima_update).performClick();

		// mima_update started the password screen. Building it from that intent keeps any extras
		// it carries.
		MimaUpdateActivity m = Robolectric.buildActivity(MimaUpdateActivity.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		type(m, R.id.old_mima_et, "654321");
		type(m, R.id.new_mima_et, "778899");
		type(m, R.id.new_mima_again_et, "778899");
		m.findViewById(R.id.mima_sure).performClick();
		Backend.await(m::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// Logging in with the new password proves the change reached the server. The old password
		// is not tried.
		LoginActivity b = LoginActivityTest.login(shadowOf(m).getNextStartedActivity(), "liuyang", "778899");
		Backend.await(b::isFinishing);
	}
}
