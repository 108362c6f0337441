/*
 * Checks the hairdresser detail screen. open builds it with a userId extra and waits until the
 * profile line has loaded. text reads a TextView, and opens clicks a view and returns the class
 * the started intent targets. The tests cover the loaded profile, counts, distance and the work,
 * map and order links. They also cover ordering with no stored place, and follow, unfollow and
 * share, which ask for login first.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.net.Urls;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DressInfoActivityTest {
	/**
	 * The activity under test, shared by text and opens. Each test assigns it before using them.
	 */
	private DressInfoActivity a;

	private DressInfoActivity open(String userId) {
		a = Robolectric.buildActivity(DressInfoActivity.class, new Intent().putExtra("userId", userId)).setup().get();
		// The profile has loaded once item_service starts with the 发型师 prefix.
		Backend.await(() -> text(R.id.item_service).startsWith("发型师"));
		return a;
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String opens(int id) {
		a.findViewById(id).performClick();
		// Reads the next intent from Browse.next. The click must start an activity synchronously,
		// or getComponent fails on null.
		return Browse.next().getComponent().getClassName();
	}

	@Test
	public void showsProfileWorksFansReviewsAndOpensWorksMapAndOrder() {
		Browse.start(true);
		open("h1001");
		// Comments, fans and the review count load separately, so all three are awaited together.
		Backend.await(() -> Browse.rows((ListView) a.findViewById(R.id.comment_list)) == 1
				&& "1".equals(text(R.id.fans_number)) && "1人评价".equals(text(R.id.comment_number)));
		assertEquals("发型师张磊", text(R.id.item_service));
		assertEquals("2", text(R.id.works_number));
		assertEquals("13800000001", text(R.id.dresser_phone));
		// The distance is worked out from the place stored by Browse.start.
		assertEquals("4.771km", text(R.id.dresser_distance));
		assertEquals(AllProductionActivity.class.getName(), opens(R.id.dresser_productions));
		a.findViewById(R.id.dresser_place_info).performClick();
		Intent map = Browse.next();
		assertEquals(DresserMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("张磊", map.getStringExtra("userName"));
		// The map intent carries the hairdresser's position as a LocationInfo under map_info.
		assertEquals("117.20", ((LocationInfo) map.getSerializableExtra("map_info")).getLongitude());
		a.findViewById(R.id.works_sure).performClick();
		Intent order = Browse.next();
		assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("h1001", order.getStringExtra("id"));
		assertEquals("张磊", order.getStringExtra("dresserName"));
	}

	@Test
	public void orderOpensWithoutDetails() {
		// no stored place yet: no details are asked for
		Backend.start();
		AccountManager.getManager().saveUser(new User("c2001", "1"));
		// Built without waiting for the profile, since the order button must work before details
		// arrive.
		a = Robolectric.buildActivity(DressInfoActivity.class, new Intent().putExtra("userId", "h1001")).setup().get();
		assertEquals(PlaceOrderActivity.class.getName(), opens(R.id.works_sure));
	}

	@Test
	public void followUnfollowAndShareAskForLoginFirst() {
		Browse.start(false);
		open("h1004");
		// Logged out, both follow and share open LoginActivity instead of acting.
		assertEquals(LoginActivity.class.getName(), opens(R.id.dresser_collect));
		assertEquals(LoginActivity.class.getName(), opens(R.id.dresser_share));
		// Saving a user is enough to count as logged in. The second follow click toggles back to
		// unfollowed.
		AccountManager.getManager().saveUser(new User("c2001", "1"));
		a.findViewById(R.id.dresser_collect).performClick();
		Backend.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.dresser_collect).performClick();
		Backend.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.dresser_share).performClick();
		// Share opens a popup, and its timeline button sends the request.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_wxfriendcircle).performClick();
		// The last request sent through IWXAPI must target the timeline scene and the
		// hairdresser's share page.
		SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(Urls.URL_WXSHARE_ABOUT_DRESSER + "h1004", req.message.mediaObject.webpageUrl);
	}
}
