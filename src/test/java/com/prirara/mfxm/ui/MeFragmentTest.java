/*
 * Checks the customer's page inside HomePageActivity against the test Backend. Logged out, its
 * entries lead to LoginActivity. Logged in, it shows the name, order counts and badge numbers. The
 * second test pays an order on the server, then pauses and resumes the activity and waits for the
 * page to show the new counts.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	private static String text(HomePageActivity h, int id) {
		return ((TextView) h.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutEntriesSendToLogin() {
		// Clearing the user first makes the page show the logged-out state whatever earlier tests
		// did.
		AccountManager.getManager().clearUser();
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		assertEquals("请登录", text(home, R.id.user_name));
		home.findViewById(R.id.user_name).performClick();
		// The name opens the login screen for a result. The wallet entry below shows a toast and
		// starts it plainly, which is why that start is read with getNextStartedActivity.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		home.findViewById(R.id.my_wallet).performClick();
		assertEquals("亲,你还没有登陆哟~", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), LoginActivityTest.started(home));
	}

	@Test
	public void loggedInShowsNameAndCounts() throws Exception {
		// Logs in through the real login screen and waits until it finishes, so the home built
		// next sees the stored user.
		Backend.await(LoginActivityTest.login(null, "chenchen", "123456")::isFinishing);
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		HomePageActivity home = c.get();
		// All three labels are awaited in one condition before any of them is asserted.
		Backend.await(() -> text(home, R.id.my_rec).equals("我的分销(1)") && text(home, R.id.my_condition).equals("我的关注(1)")
				&& text(home, R.id.my_order_count).equals("我的订单(4)"));
		assertEquals("陈晨", text(home, R.id.user_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.point_wait_pay_text).getVisibility());
		assertEquals("1", text(home, R.id.point_wait_pay_text));
		assertEquals("1", text(home, R.id.point_wait_use_text));
		assertEquals("1", text(home, R.id.point_wait_assess_text));

		// the order to pay is paid: back on the tab its badge goes
		Backend.post("hair/pay/account", "{\"orderId\":\"o4\"}");
		// Pausing and resuming the same controller reloads the page while the activity and its
		// views stay the same objects, so home still points at them.
		c.pause().resume();
		Backend.await(() -> text(home, R.id.point_wait_use_text).equals("2"));
		// With no order left to pay, the badge is hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.point_wait_pay_text).getVisibility());
	}
}
