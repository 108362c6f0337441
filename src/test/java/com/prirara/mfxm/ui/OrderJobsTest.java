/*
 * Follows a customer's orders through OrderInfoActivity and its four list pages. It also covers
 * the detail screens that each order state opens, after-sales and refunds, reviews, followed
 * hairdressers and the invitation share. @Before gives a fresh seed with Browse.start and logs the
 * customer in. change adds or updates orders through ConnectionManager.orderAddOrUpdate and counts
 * Handler messages to know when all answers have arrived. Screens are chained by taking the
 * started intent from Browse.next or awaitNext and building the named activity with open, so each
 * step runs with the exact extras the previous screen put.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.Urls;
import com.prirara.mfxm.view.MyListViewPullDownAndUp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	@Before
	public void customer() {
		Browse.start(false);
		Backend.await(LoginActivityTest.login(null, "chenchen", "123456")::isFinishing);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sends order changes through the app's ConnectionManager and waits for all answers. */
	private static void change(String... values) {
		// A one-element array lets the anonymous Handler increment a counter that the method can
		// read. handleMessage runs on the main looper, so all increments happen there.
		int[] n = {0};
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				n[0]++;
			}
		};
		for (String v : values) {
			// Every value is wrapped in a form body with userId c2001, and each answer posts one
			// message to h.
			ConnectionManager.getManager().orderAddOrUpdate("json={\"userId\":\"c2001\",\"value\":" + v + "}", h);
		}
		// Waiting for exactly values.length messages means no change is still in flight when the
		// screens load.
		Backend.await(() -> n[0] == values.length);
	}

	private static OrderInfoActivity orders(Intent it) {
		return Robolectric.buildActivity(OrderInfoActivity.class, it).setup().get();
	}

	/** The view of the order screen's page of that type, once the pager has made it. */
	private static View page(OrderInfoActivity a, Class<?> type) {
		View[] v = new View[1];
		Backend.await(() -> {
			// If several fragments match, the last one wins. When none matches, v[0] keeps its old
			// value, and the wait repeats until a matching fragment has a view.
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				v[0] = type.isInstance(f) ? f.getView() : v[0];
			}
			return v[0] != null;
		});
		return v[0];
	}

	private static ListView list(int number, Class<?> type, int rows) {
		// In the tests below, number 0 pairs with ListOneFragment, 1 with ListTwoFragment, 2 with
		// ListThreeFragment and 3 with ListFourFragment.
		ListView l = Browse.list(page(orders(new Intent().putExtra("number", number)), type), R.id.info_list);
		Browse.awaitRows(l, rows);
		return l;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent it) throws Exception {
		// The class comes from the intent's component, so the caller gets whichever activity was
		// started. If the caller expects the wrong type, the cast fails with ClassCastException at
		// the assignment.
		return Robolectric.buildActivity((Class<T>) Class.forName(it.getComponent().getClassName()), it).setup().get();
	}

	/** Taps data row i (after the list's header rows) and opens the screen it starts. */
	private static <T extends Activity> T tap(ListView l, int i) throws Exception {
		// Adding the header count makes i count data rows only.
		l.performItemClick(null, i + l.getHeaderViewsCount(), 0);
		return open(Browse.next());
	}

	@Test
	public void tabsCountListsPageReloadAndOpenByState() throws Exception {
		// A state 10 order from c2001 to h1001 with one item. targetInfo is itself a JSON string,
		// which is why its quotes are escaped.
		String unpaid = "{\"orderState\":\"10\",\"buyerId\":\"c2001\",\"sellerId\":\"h1001\",\"targetInfo\":\"[{\\\"id\\\":\\\"i1\\\"}]\"}";
		// Eight unpaid orders on top of the seed's give 12 in the all tab (4 + 8) and 9 in the
		// first state tab (1 + 8). The other two tabs stay at 1.
		change(unpaid, unpaid, unpaid, unpaid, unpaid, unpaid, unpaid, unpaid);
		OrderInfoActivity a = orders(new Intent().putExtra("number", 0));
		View v = page(a, ListOneFragment.class);
		Backend.await(() -> text(a, R.id.all_order_info).equals("全部(12)"));
		assertEquals("待付款(9)", text(a, R.id.myorder_wait_pay));
		assertEquals("待使用(1)", text(a, R.id.myorder_wait_use));
		assertEquals("待评价(1)", text(a, R.id.myorder_wait_assess));
		ListView l = Browse.list(v, R.id.info_list);
		// Twelve orders are more than one page of ten, so the all list can show a pull down
		// restarting at page one.
		Browse.pullsRestartAtPageOne(v, R.id.info_list, 12);
		// Each entry joins an order state with the screen class it opens, and contains checks the
		// pair for the tapped row.
		String screens = "10WaitPayDetailsActivity 20UseInfoActivity 40WaitCommentActivity 50WaitCommentActivity";
		for (int i : new int[] {0, 9, 10, 11}) {
			Activity s = tap(l, i);
			String state = ((Order) Browse.row(l, i)).getServiceStatus();
			assertTrue(screens.contains(state + s.getClass().getSimpleName()));
			// The detail screen gets the order serialized under orderInfo, and its state must
			// match the row that was tapped.
			assertEquals(state, ((Order) s.getIntent().getSerializableExtra("orderInfo")).getServiceStatus());
		}
	}

	@Test
	public void aFailedFirstLoadThenPullUpShowsTheNextPage() throws Exception {
		// Each list fragment is hosted on its own, with a failure set for the order page path just
		// before, so its first load fails.
		for (Fragment f : new Fragment[] {new ListOneFragment(), new ListTwoFragment(), new ListThreeFragment(), new ListFourFragment()}) {
			// Toasts are counted before hosting, so the wait sees the new failure toast even
			// though earlier toasts stay in the count.
			int toasts = ShadowToast.shownToastCount();
			Backend.post("__fail", "\"hair/app/order/page\"");
			View v = Browse.host(f);
			Backend.await(() -> ShadowToast.shownToastCount() > toasts);
			Browse.pull(v, R.id.info_list, false);
			// A non-null adapter shows that the pull up after the failure filled the list.
			Backend.await(() -> Browse.list(v, R.id.info_list).getAdapter() != null);
		}
	}

	@Test
	public void unpaidToUseAndToReviewListsRestartPagingOnPullDown() throws Exception {
		String unpaid = "{\"orderState\":\"10\",\"buyerId\":\"c2001\",\"sellerId\":\"h1001\",\"targetInfo\":\"[{\\\"id\\\":\\\"i1\\\"}]\"}";
		// Ten unpaid orders plus the seed's one make 11 in the unpaid list, one more than a page.
		change(unpaid, unpaid, unpaid, unpaid, unpaid, unpaid, unpaid, unpaid, unpaid, unpaid);
		Browse.pullsRestartAtPageOne(Browse.host(new ListTwoFragment()), R.id.info_list, 11);
		// Browse.buy(10) gives the ids of ten paid orders. With the seed's one, the to-use list
		// holds 11.
		List<String> paid = Browse.buy(10);
		Browse.pullsRestartAtPageOne(Browse.host(new ListThreeFragment()), R.id.info_list, 11);
		// The same ten orders then move to state 40, and with the seed's one order waiting for
		// review, that list also reaches 11.
		for (String id : paid) {
			change("{\"id\":\"" + id + "\",\"orderState\":\"40\"}");
		}
		Browse.pullsRestartAtPageOne(Browse.host(new ListFourFragment()), R.id.info_list, 11);
	}

	@Test
	public void unpaidOrderPaysOrCancels() throws Exception {
		WaitPayDetailsActivity w = tap(list(1, ListTwoFragment.class, 1), 0);
		assertEquals("等待付款", text(w, R.id.wait_pay_title));
		// The seller name loads after the title, so it is awaited.
		Backend.await(() -> text(w, R.id.seller_name).equals("发型师李娜"));
		w.findViewById(R.id.order_wait_pay_sure).performClick();
		Intent pay = Browse.next();
		assertEquals(PaySelectActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the order under the order extra, and it must be o4, the unpaid order
		// tapped here.
		assertEquals("o4", ((Order) pay.getSerializableExtra("order")).getOrderId());
		w.findViewById(R.id.order_wait_pay_cancel).performClick();
		// Cancelling finishes the detail screen and starts the order screen, whose intent
		// Browse.next returns.
		Backend.await(w::isFinishing);
		ListView all = Browse.list(page(orders(Browse.next()), ListOneFragment.class), R.id.info_list);
		Browse.awaitRows(all, 4);
		// The cancelled order is the first row of the all list, and its screen shows the cancelled
		// title with the cancel button hidden.
		WaitPayDetailsActivity c = tap(all, 0);
		assertEquals("订单已取消", text(c, R.id.wait_pay_title));
		assertEquals(View.INVISIBLE, c.findViewById(R.id.order_wait_pay_cancel).getVisibility());
	}

	@Test
	public void paidOrderCancelAwaitsRefundThenRefundDone() throws Exception {
		UseInfoActivity u = tap(list(2, ListThreeFragment.class, 1), 0);
		assertEquals("1", text(u, R.id.order_wait_use_item_number));
		// The seller name loads later than the item count, so it is awaited before the order count
		// is checked.
		Backend.await(() -> text(u, R.id.order_wait_use_name).equals("发型师王强"));
		assertEquals("1单", text(u, R.id.order_wait_use_number));
		u.findViewById(R.id.order_wait_use_cancel).performClick();
		// The cancel leads to a start whose number extra is 1; -1 would mean the extra is missing.
		assertEquals(1, Browse.awaitNext().getIntExtra("number", -1));

		OrderAfterActivity after = Robolectric.setupActivity(OrderAfterActivity.class);
		ListView r = (ListView) after.findViewById(R.id.after_order_list);
		// The after-sales list holds the order just cancelled, waiting for its refund.
		Browse.awaitRows(r, 1);
		WaitRefundActivity w = tap(r, 0);
		assertEquals("交易取消，等待退款", text(w, R.id.refund_title));
		assertEquals("5-7个工作日", text(w, R.id.wait_refund_time));

		// After o3 moves to state 80, row 1 of the all list opens the refund screen with the
		// finished title.
		change("{\"id\":\"o3\",\"orderState\":\"80\"}");
		WaitRefundActivity done = tap(list(0, ListOneFragment.class, 4), 1);
		assertEquals("退款已完成", text(done, R.id.refund_title));

		// eleven more paid orders cancelled: the after-sales list pages by ten, a pull-down starts again at page 1
		for (String id : Browse.buy(11)) {
			change("{\"id\":\"" + id + "\",\"orderState\":\"70\"}");
		}
		ListView more = (ListView) Robolectric.setupActivity(OrderAfterActivity.class).findViewById(R.id.after_order_list);
		Browse.awaitRows(more, 10);
		// The pull listener is read from the private mRefreshListener field, so both pull
		// directions can be called without a touch gesture.
		MyListViewPullDownAndUp.RefreshListener pull = ReflectionHelpers.getField(more, "mRefreshListener");
		// Page one holds 10 rows and a pull up brings the 11th. The pull down that follows drops
		// back to the first 10, and a further pull up restores 11.
		pull.pullUpRefresh();
		Browse.awaitRows(more, 11);
		pull.pullDownRefresh();
		Browse.awaitRows(more, 10);
		pull.pullUpRefresh();
		Browse.awaitRows(more, 11);
	}

	@Test
	public void finishedOrderReviewedThenShowsItsReview() throws Exception {
		WaitCommentActivity w = tap(list(3, ListFourFragment.class, 1), 0);
		assertEquals("交易成功，等待评价", text(w, R.id.order_state_title));
		// The item count loads after the title, hence the wait.
		Backend.await(() -> text(w, R.id.wait_comment_item_number).equals("2单"));
		w.findViewById(R.id.comment_order_sure).performClick();
		CommentActivity c = open(Browse.next());
		((EditText) c.findViewById(R.id.comment_et)).setText("剪得很好");
		c.findViewById(R.id.publish_sure).performClick();
		// Publishing leads to the thanks screen once the server answers, so the start is awaited.
		assertEquals(ThanksCommentActivity.class, open(Browse.awaitNext()).getClass());

		// Row 3 of the all list is the order just reviewed. Its screen now shows the review
		// section with the text that was typed.
		WaitCommentActivity done = tap(list(0, ListOneFragment.class, 4), 3);
		assertEquals("评价完成", text(done, R.id.order_state_title));
		assertEquals(View.VISIBLE, done.findViewById(R.id.common_after_ll).getVisibility());
		Backend.await(() -> text(done, R.id.after_users_comment_content).equals("剪得很好"));
	}

	@Test
	public void followedHairdresserOpensOnTap() {
		MyConcernActivity m = Robolectric.setupActivity(MyConcernActivity.class);
		assertEquals("我的关注", text(m, R.id.concern_fans_title));
		ListView l = Browse.list(m.getWindow().getDecorView(), R.id.concern_list);
		Browse.awaitRows(l, 1);
		// As in tap, the position is offset by the header rows to reach the first followed
		// hairdresser.
		l.performItemClick(null, l.getHeaderViewsCount(), 0);
		Intent it = Browse.next();
		assertEquals(DressInfoActivity.class.getName(), it.getComponent().getClassName());
		// The followed hairdresser is passed on by id in the userId extra.
		assertEquals("h1001", it.getStringExtra("userId"));
	}

	@Test
	public void followAndAfterSalesListsPullAfterAFailedFirstLoad() throws Exception {
		// The first load of the follow list fails, and a pull up afterwards must still fill the
		// list.
		Backend.post("__fail", "\"hair/app/getFans\"");
		View m = Robolectric.setupActivity(MyConcernActivity.class).getWindow().getDecorView();
		Browse.pull(m, R.id.concern_list, false);
		Backend.await(() -> Browse.list(m, R.id.concern_list).getAdapter() != null);
		// The after-sales list is checked in both pull directions, each on a fresh screen whose
		// first load was made to fail.
		for (boolean down : new boolean[] {true, false}) {
			Backend.post("__fail", "\"hair/app/order/page\"");
			ListView l = (ListView) Robolectric.setupActivity(OrderAfterActivity.class).findViewById(R.id.after_order_list);
			MyListViewPullDownAndUp.RefreshListener pull = ReflectionHelpers.getField(l, "mRefreshListener");
			if (down) {
				pull.pullDownRefresh();
			} else {
				pull.pullUpRefresh();
			}
			Backend.await(() -> l.getAdapter() != null);
		}
	}

	@Test
	public void invitationIsShared() {
		MyDistribActivity d = Robolectric.setupActivity(MyDistribActivity.class);
		// The invitation code shown here is the same code the share puts at the end of its URL.
		assertEquals("我的邀请码：MF2001", text(d, R.id.share_sales));
		d.findViewById(R.id.share_fri).performClick();
		// The share button opens a popup, and its friend button sends the share.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_wxfriend).performClick();
		// The request is read back from IWXAPI.lastReq. WXSceneSession is the library's
		// single-chat target, and the page URL must be URL_WXSHARE followed by the code.
		SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(Urls.URL_WXSHARE + "MF2001", req.message.mediaObject.webpageUrl);
	}
}
