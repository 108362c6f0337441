/*
 * Tests MeDresserFragment, the hairdresser's own page on the third home tab, and the screens it
 * opens: reviews, qualification, wallet, store and a new avatar. me logs in, opens the tab and
 * waits until the name has loaded, so later checks see server data. Screens started from the page
 * are built from the intent that Browse.next returns. root gives their decor view, so the shared
 * text helper can read them. The avatar tests answer each picker, camera and crop request by hand
 * through Robolectric shadows, then read the user's headFile back from the server.
 */
package com.prirara.mfxm.ui;

import static com.prirara.mfxm.ui.OrdersFragmentTest.home;
import static com.prirara.mfxm.ui.OrdersFragmentTest.login;
import static com.prirara.mfxm.ui.OrdersFragmentTest.page;
import static com.prirara.mfxm.ui.OrdersFragmentTest.started;
import static com.prirara.mfxm.ui.OrdersFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.net.Urls;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeDresserFragmentTest {
	private static View me(String name) {
		login(name);
		View me = page(home(2), MeDresserFragment.class);
		// The name text stays empty until the user data answers, so a non-empty name means the
		// page has loaded.
		Backend.await(() -> !text(me, R.id.me_dresser_name).isEmpty());
		return me;
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void nameCountsAndEntries() {
		View me = me("zhanglei");
		// The fan and review counts can arrive after the name, so they get their own wait.
		Backend.await(() -> text(me, R.id.dressers_fans_number).equals("1") && text(me, R.id.dressers_comment_number).equals("1"));
		assertEquals("张磊", text(me, R.id.me_dresser_name));
		// The store row stays hidden for this user, while
		// storeOwnerSeesStoreAndStaffRowOpensWallet expects it visible for the store owner.
		assertEquals(View.GONE, me.findViewById(R.id.me_dresser_ll).getVisibility());
		me.findViewById(R.id.me_dresser_rl02).performClick();
		assertEquals(MyConcernActivity.class.getName(), started());
		me.findViewById(R.id.me_dresser_setting).performClick();
		assertEquals(SettingActivity.class.getName(), started());

		me.findViewById(R.id.me_dresser_rl01).performClick();
		// The reviews screen is built from the exact intent that the row's click started, so it
		// sees whatever extras the page put on it.
		View rec = root(Robolectric.buildActivity(MyRecActivity.class, Browse.next()).setup().get());
		assertEquals("全部评论(1)", text(rec, R.id.all_evaluates));
		Browse.awaitRows(Browse.list(rec, R.id.my_common_lv), 1);

		me.findViewById(R.id.me_dressers_approve).performClick();
		View prove = root(Robolectric.buildActivity(MyProveActivity.class, Browse.next()).setup().get());
		// The qualification values load after the screen is made, so the first of them is awaited
		// before the location is read.
		Backend.await(() -> text(prove, R.id.my_worktime).equals("6年"));
		assertEquals("和平区南京路100号", text(prove, R.id.mystore_location));
	}

	@Test
	public void reviewsLoadMoreAfterAFailedFirstLoadAndPullDownRestartsAtPageOne() throws Exception {
		// Starts from a fresh seed, as the login helper does, because this test adds orders and
		// reviews.
		Browse.start(false);
		// ten reviews more for h1001: eleven, two pages
		for (String id : Browse.buy(10)) {
			Backend.post("hair/app/order/orderSaOrUp", "{\"id\":\"" + id + "\",\"orderState\":\"40\"}");
			Backend.post("hair/app/evaluate/edit", "{\"passiveId\":\"" + id + "\",\"evaluatorId\":\"c2001\",\"grade\":\"5\"}");
		}
		// Makes the reviews page path fail once, so the screen's first load ends with no rows
		// until a pull.
		Backend.post("__fail", "\"hair/app/evaluate/page\"");
		View rec = root(Robolectric.buildActivity(MyRecActivity.class, new Intent().putExtra("dresserId", "h1001")).setup().get());
		ListView l = Browse.list(rec, R.id.my_common_lv);
		// After the failed load, a pull up shows one row. That is the count page two holds for
		// eleven reviews in pages of ten (11 - 10 = 1).
		Browse.pull(rec, R.id.my_common_lv, false);
		Browse.awaitRows(l, 1);
		// A pull down starts again at page one, and the list becomes ten rows.
		Browse.pull(rec, R.id.my_common_lv, true);
		Browse.awaitRows(l, 10);
		// A pull up then appends page two: 10 + 1 = 11.
		Browse.pull(rec, R.id.my_common_lv, false);
		Browse.awaitRows(l, 11);
	}

	@Test
	public void walletTabsWithCounts() {
		View me = me("zhanglei");
		me.findViewById(R.id.me_dresser_wallet).performClick();
		OwnerWalletActivity w = Robolectric.buildActivity(OwnerWalletActivity.class, Browse.next()).setup().get();
		// All three tab labels are awaited in one condition, since any of them may update last.
		Backend.await(() -> text(root(w), R.id.wallet_order_info).equals("全部(2)")
				&& text(root(w), R.id.wallet_wait_text).equals("待结算(1)") && text(root(w), R.id.wallet_accounted_text).equals("已结算(1)"));
		// page waits until the pager has made each fragment, so the lists are read only once they
		// exist. The third tab is tapped before its page is looked up.
		Browse.awaitRows((ListView) page(w, OwnerWalletOne.class).findViewById(R.id.owner_wallet_lv), 2);
		Browse.awaitRows((ListView) page(w, OwnerWalletTwo.class).findViewById(R.id.owner_wallet_lv), 1);
		w.findViewById(R.id.wallet_accounted).performClick();
		Browse.awaitRows((ListView) page(w, OwnerWalletThree.class).findViewById(R.id.owner_wallet_lv), 1);
	}

	@Test
	public void storeOwnerSeesStoreAndStaffRowOpensWallet() {
		// This user's page shows the store row, unlike the one in nameCountsAndEntries.
		View me = me("lina");
		assertEquals(View.VISIBLE, me.findViewById(R.id.me_dresser_ll).getVisibility());
		me.findViewById(R.id.me_dressers_store).performClick();
		// The store screen's start is awaited instead of read at once with next.
		Intent it = Browse.awaitNext();
		MyStoreActivity s = Robolectric.buildActivity(MyStoreActivity.class, it).setup().get();
		ListView l = (ListView) s.findViewById(R.id.assistant_list);
		Browse.awaitRows(l, 1);
		assertEquals("李娜", text(root(s), R.id.store_owner_name));
		// text on the list finds the name view of its first row, and the list holds exactly one
		// row.
		assertEquals("王强", text(l, R.id.assistant_name));
		assertEquals(View.VISIBLE, l.findViewById(R.id.settle_info).getVisibility());
		l.performItemClick(null, 0, 0);
		assertEquals(OwnerWalletActivity.class.getName(), started());
	}

	/** Logs the hairdresser in and taps a button of the avatar's popup; gives the home. */
	private static DresserHomeActivity avatarFrom(int button) {
		// the screen saves the cropped picture under /sdcard (a fixed path), as on a device
		assertTrue("/sdcard cannot be made", new File("/sdcard").isDirectory() || new File("/sdcard").mkdir());
		login("zhanglei");
		DresserHomeActivity h = home(2);
		page(h, MeDresserFragment.class).findViewById(R.id.me_dresser_head).performClick();
		// Tapping the avatar opens a popup window, and the button passed in is looked up in its
		// content view: take photo or pick photo.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return h;
	}

	@Test
	public void photoWhoseCropFailsIsNotUsed() {
		DresserHomeActivity h = avatarFrom(R.id.btn_take_photo);
		ImageView head = (ImageView) page(h, MeDresserFragment.class).findViewById(R.id.me_dresser_head);
		// The camera request is answered with RESULT_OK and no data, and the screen then starts
		// the crop request read on the next line.
		shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// The drawable is kept from before the failing crop, so assertSame can show the image was
		// not replaced.
		Drawable before = head.getDrawable();
		// A crop result code other than RESULT_OK produces the failure toast.
		shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);
		assertEquals("take photo failed", ShadowToast.getTextOfLatestToast());
		assertSame(before, head.getDrawable());
	}

	@Test
	public void avatarPickedCroppedShownAndUploaded() throws Exception {
		DresserHomeActivity h = avatarFrom(R.id.btn_pick_photo);
		View me = page(h, MeDresserFragment.class);
		Intent pick = shadowOf(h).getNextStartedActivityForResult().intent;
		File f = File.createTempFile("pick", ".jpg");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(f));
		Uri uri = Uri.parse("content://gallery/images/7");
		// The cursor answers any query on the gallery URI with the temporary file's path.
		// moveToFirst succeeds, every column index is 0 and getString returns the path, so a
		// lookup by column name resolves to the real file.
		shadowOf(h.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return f.getPath();
			}
		});
		// The same URI also opens as a stream over the JPEG, for code that reads the content
		// instead of the path.
		shadowOf(h.getContentResolver()).registerInputStream(uri, new FileInputStream(f));
		shadowOf(h).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		Intent crop = shadowOf(h).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop writes to its own output URI, not back to the picked one.
		assertNotEquals(uri, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap cropped = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the data extra, and the head view must then show
		// exactly that bitmap.
		shadowOf(h).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView head = (ImageView) me.findViewById(R.id.me_dresser_head);
		assertEquals(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());
		// The upload finishes in the background, so the wait polls the server until h1001's
		// headFile points under upload/.
		Backend.await(() -> headFile().startsWith("upload/"));
	}

	/** h1001's headFile as the server tells it. */
	private static String headFile() throws Exception {
		// Queries the user message URL directly, without the app's networking, so the value comes
		// straight from the server.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(Urls.URL_USERMESSAGE).openConnection();
		c.setDoOutput(true);
		// The body uses the same json= form shape that the send helpers in these tests use.
		c.getOutputStream().write("json={\"value\":{\"userId\":\"h1001\"}}".getBytes("UTF-8"));
		// The \A delimiter makes Scanner return the whole stream as one token.
		String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		return new JSONObject(body).getJSONObject("value").getString("headFile");
	}
}
