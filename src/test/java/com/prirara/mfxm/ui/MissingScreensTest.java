/*
 * Covers the map and payment screens. Each is built straight from an intent carrying the extras it
 * reads, after a hairdresser login in @Before through LoginActivityTest.login.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.manager.AccountManager;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	@Before
	public void hairdresser() {
		AccountManager.getManager().clearUser();
		Backend.await(LoginActivityTest.login(null, "zhanglei", "123456")::isFinishing);
	}

	@Test
	public void mapShowsThePlace() {
		Intent it = new Intent().putExtra("userName", "张磊")
				.putExtra("map_info", new LocationInfo("天津市", "南开区", "117.20", "39.10"));
		DresserMapActivity a = Robolectric.buildActivity(DresserMapActivity.class, it).setup().get();
		// The text joins the first two LocationInfo values into one place and puts the third and
		// fourth values on their own lines, after the name from the userName extra.
		assertEquals("发型师：张磊\n所在地：天津市南开区\n经度：117.20\n纬度：39.10",
				((TextView) a.findViewById(R.id.map)).getText().toString());
		a.findViewById(R.id.map_info_exit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void paidOrderOpensPaySuccess() {
		Intent it = new Intent().putExtra("money", "150.00").putExtra("orderId", "o4").putExtra("num_key", 0);
		PayDemoActivity a = Robolectric.buildActivity(PayDemoActivity.class, it).setup().get();
		// The price label shows the money extra after a currency sign.
		assertEquals("￥150.00", ((TextView) a.findViewById(R.id.product_price)).getText().toString());
		// setNextResult sets the answer the next payment call gets. With this result string the
		// screen finishes and opens PaySuccessActivity, as the assertions below check.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		a.findViewById(R.id.pay).performClick();
		Backend.await(a::isFinishing);
		assertEquals(PaySuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
