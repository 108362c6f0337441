/*
 * Drives the customer's payment and wallet screens under Robolectric, against a Backend started
 * once for the class: placing an order and paying it from the balance, choosing Alipay or WeChat
 * for an order or a recharge, and paging wallet records and refunds. Before each test the stored
 * user is cleared and customer 13900000001 logs in again. Each step hands control to the next
 * screen through next, which takes the intent the last activity started, checks its target and
 * builds that activity from it. Server-side effects are read back through Backend.post, as state
 * does for an order's orderState. The wallet helpers reach the record lists through private
 * fields, then count and render their rows.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.OrderService;
import com.prirara.mfxm.manager.AccountManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	@Before
	public void customer() {
		// Clearing first means the login below always starts from no stored user, whatever an
		// earlier test left behind.
		AccountManager.getManager().clearUser();
		// The login screen finishing is taken as the sign that the login round trip has completed.
		Backend.await(LoginActivityTest.login(null, "13900000001", "123456")::isFinishing);
	}

	/**
	 * Scans only the first page of 50 orders for buyer c2001, so an order outside those 50 gives
	 * null, the same as an unknown id.
	 */
	private static String state(String orderId) throws Exception {
		JSONArray a = Backend.post("hair/app/order/page", "{\"pageNum\":1,\"pageSize\":50,\"order\":{\"buyerId\":\"c2001\"}}")
				.getJSONArray("value");
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString("id").equals(orderId)) {
				return a.getJSONObject(i).getString("orderState");
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls see two different starts;
	 * building with that intent lets the new activity read its extras.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(c, it).setup().get();
	}

	/**
	 * A click on a group row opens a dialog, and the item is picked from the newest dialog's lv_o
	 * list; a null view works only while the listeners ignore the clicked view.
	 */
	private static void pick(ListView groups, int group) {
		groups.performItemClick(null, group, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((ListView) d.findViewById(R.id.lv_o)).performItemClick(null, 0, 0);
	}

	@Test
	public void placeOrderThenPayFromBalanceThenOpenOrders() throws Exception {
		Intent it = new Intent().putExtra("id", "h1001").putExtra("dresserName", "张磊");
		PlaceOrderActivity p = Robolectric.buildActivity(PlaceOrderActivity.class, it).setup().get();
		ListView groups = (ListView) p.findViewById(R.id.service_type_lv);
		Backend.await(() -> groups.getAdapter() != null);
		assertEquals(2, groups.getAdapter().getCount());
		pick(groups, 0);
		// The first item of group 0 costs 50.0.
		assertEquals("50.0", text(p, R.id.works_money));
		pick(groups, 0);
		// Picking the same item again deselects it, and with nothing chosen the total is hidden.
		assertEquals(View.INVISIBLE, p.findViewById(R.id.works_money).getVisibility());
		pick(groups, 0);
		pick(groups, 1);
		// 230.0 is 50.0 from group 0 plus 180.0 from group 0's neighbour, group 1.
		assertEquals("230.0", text(p, R.id.works_money));
		p.findViewById(R.id.works_sure_01).performClick();
		Backend.await(p::isFinishing);

		PaySelectActivity s = next(p, PaySelectActivity.class);
		String orderId = ((OrderService) s.getIntent().getSerializableExtra("orderService")).getOrderId();
		// The order already exists on the server, still in state 10, before any payment.
		assertEquals("10", state(orderId));
		assertEquals("230.00", text(s, R.id.pay_money_number));
		assertEquals("520.00", text(s, R.id.pay_account));
		// The 520.00 balance covers the 230.00 total, so nothing more is due.
		assertEquals("0", text(s, R.id.pay_need));
		// With no payment method chosen, confirming pays from the balance and moves the order to
		// state 20.
		s.findViewById(R.id.works_sure_01).performClick();
		Backend.await(s::isFinishing);
		assertEquals("20", state(orderId));

		PaySuccessActivity ok = next(s, PaySuccessActivity.class);
		ok.findViewById(R.id.success_sure).performClick();
		Intent orders = shadowOf(ok).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(0, orders.getIntExtra("number", -1));
	}

	@Test
	public void unpaidOrderByAlipayOrWeChatStaysUnpaid() throws Exception {
		Order o = new Order();
		o.setOrderId("o4");
		o.setSellerName("李娜");
		o.setProductName("造型剪");
		o.setTargetPrice("150.00");
		Intent it = new Intent().putExtra("pay_key", 0).putExtra("order", o);
		PaySelectActivity s = Robolectric.buildActivity(PaySelectActivity.class, it).setup().get();
		// The balance arrives asynchronously, so the test waits until pay_need shows it before
		// checking.
		Backend.await(() -> text(s, R.id.pay_need).equals("0"));
		assertEquals("520.00", text(s, R.id.pay_account));
		s.findViewById(R.id.aliPay).performClick();
		s.findViewById(R.id.works_sure_01).performClick();
		Intent ali = shadowOf(s).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), ali.getComponent().getClassName());
		assertEquals("o4", ali.getStringExtra("orderId"));
		assertEquals("150.00", ali.getStringExtra("money"));

		// A second activity from the same intent starts with no method chosen, so only the WeChat
		// choice is tested.
		PaySelectActivity w = Robolectric.buildActivity(PaySelectActivity.class, it).setup().get();
		w.findViewById(R.id.weiChatPay).performClick();
		w.findViewById(R.id.works_sure_01).performClick();
		Backend.await(() -> IWXAPI.lastReq != null);
		assertEquals("wxstubappid", ((PayReq) IWXAPI.lastReq).appId);
		// Handing the order to Alipay or WeChat leaves o4 unpaid on the server.
		assertEquals("10", state("o4"));
	}

	@Test
	public void rechargeByAlipayOrWeChatLeavesBalance() {
		MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
		wallet.findViewById(R.id.recharge).performClick();
		RechargeActivity r = next(wallet, RechargeActivity.class);
		r.findViewById(R.id.recharge_sure).performClick();
		// An empty amount only shows a toast and starts nothing.
		assertEquals("请输入充值金额~", ShadowToast.getTextOfLatestToast());
		((TextView) r.findViewById(R.id.recharge_et)).setText("100");
		r.findViewById(R.id.recharge_sure).performClick();
		Intent it = shadowOf(r).getNextStartedActivity();
		// pay_key 2 marks a recharge, against 0 for an order in the test above.
		assertEquals(2, it.getIntExtra("pay_key", -1));

		PaySelectActivity s = Robolectric.buildActivity(PaySelectActivity.class, it).setup().get();
		// The recharge screen hides pay_select_ll01 and shows the typed amount as ￥100.
		assertEquals("￥100", text(s, R.id.works_money));
		assertEquals(View.GONE, s.findViewById(R.id.pay_select_ll01).getVisibility());
		s.findViewById(R.id.aliPay).performClick();
		s.findViewById(R.id.works_sure_01).performClick();
		Backend.await(s::isFinishing);
		PayDemoActivity ali = next(s, PayDemoActivity.class);
		assertEquals(1, ali.getIntent().getIntExtra("num_key", 0));
		assertTrue(ali.getIntent().getStringExtra("orderId").startsWith("CZ"));
		ali.findViewById(R.id.pay).performClick();
		// PayTask answers unpaid unless setNextResult was called, so this Alipay payment fails
		// with that toast.
		Backend.await(() -> "支付失败，订单未支付".equals(ShadowToast.getTextOfLatestToast()));

		PaySelectActivity w = Robolectric.buildActivity(PaySelectActivity.class, it).setup().get();
		w.findViewById(R.id.weiChatPay).performClick();
		w.findViewById(R.id.works_sure_01).performClick();
		Backend.await(() -> IWXAPI.lastReq instanceof PayReq);

		MyWalletActivity again = Robolectric.setupActivity(MyWalletActivity.class);
		// Neither failed recharge changed the balance, which stays at 520.00.
		Backend.await(() -> text(again, R.id.my_balance).equals("520.00"));
	}

	/** The list of the wallet records' page: 0 spending and top-ups, 1 refunds. */
	private static PullToRefreshListView records(DealDetilsActivity d, int page) {
		// Both fields are private; a page's detils_lv is null until its view is made, which is why
		// the waits below check for null first.
		List<?> pages = ReflectionHelpers.getField(d, "list");
		return ReflectionHelpers.getField(pages.get(page), "detils_lv");
	}

	private static int rows(PullToRefreshListView p) {
		ListView lv = p.getRefreshableView();
		// Header and footer views are left out, so an adapter of 12 views with one header and one
		// footer counts 10 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String row(PullToRefreshListView p, int i) {
		ListView lv = p.getRefreshableView();
		// Row i is rendered after the header views, and the texts are joined, so a spending row
		// reads "消费" + "-" + "50.00".
		View v = lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(R.id.detils_type)).getText() + "" + ((TextView) v.findViewById(R.id.inorout_put)).getText()
				+ ((TextView) v.findViewById(R.id.expends_sum)).getText();
	}

	private static void pull(PullToRefreshListView p, boolean up, int rows) {
		// Browse.pull gets the negation of up; the wait on the row count is the only sign that the
		// load has finished.
		Browse.pull(p, !up);
		Backend.await(() -> rows(p) == rows);
	}

	@Test
	public void walletShowsBalancePagedRecordsAndRefunds() throws Exception {
		// six paid 50.00 orders: with the seed's five records the customer has eleven, two pages
		Browse.buy(6);
		MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
		// Six orders of 50.00 take 300.00 from 520.00, which leaves 220.00.
		Backend.await(() -> text(wallet, R.id.my_balance).equals("220.00"));
		wallet.findViewById(R.id.deal_detils).performClick();
		DealDetilsActivity d = next(wallet, DealDetilsActivity.class);
		Backend.await(() -> records(d, 0) != null && rows(records(d, 0)) == 10);
		assertEquals("消费-50.00", row(records(d, 0), 0));
		// A pull-up loads the second page: ten plus one makes eleven rows, with the oldest record,
		// a top-up, last.
		pull(records(d, 0), true, 11);
		assertEquals("充值+1000.00", row(records(d, 0), 10));
		// Pulling down reloads only the first page, so the list drops back to ten rows.
		pull(records(d, 0), false, 10);
		// a pull-up that fails asks for the same page again next time
		int toasts = ShadowToast.shownToastCount();
		// Makes the backend fail the next getAccountDetail request, so the pull-up below keeps ten
		// rows.
		Backend.post("__fail", "\"hair/app/getAccountDetail\"");
		pull(records(d, 0), true, 10);
		Backend.await(() -> ShadowToast.shownToastCount() > toasts);
		pull(records(d, 0), true, 11);

		// the paid order o3 (260.00) cancelled, then refunded by the backend
		Backend.post("hair/app/order/orderSaOrUp", "{\"id\":\"o3\",\"orderState\":\"70\"}");
		Backend.post("hair/app/order/orderSaOrUp", "{\"id\":\"o3\",\"orderState\":\"80\"}");
		MyWalletActivity again = Robolectric.setupActivity(MyWalletActivity.class);
		// The 260.00 refund of o3 raises 220.00 to 480.00.
		Backend.await(() -> text(again, R.id.my_balance).equals("480.00"));
		again.findViewById(R.id.deal_detils).performClick();
		DealDetilsActivity r = next(again, DealDetilsActivity.class);
		r.findViewById(R.id.refund_detils).performClick();
		Backend.await(() -> records(r, 1) != null && rows(records(r, 1)) == 1);
		assertEquals("退款+260.00", row(records(r, 1), 0));
	}

	@Test
	public void recordsAfterAFailedFirstPageOrWithNobodyLoggedIn() throws Exception {
		int toasts = ShadowToast.shownToastCount();
		// The failure hits the fragment's first load, so no page arrives and only a toast appears.
		Backend.post("__fail", "\"hair/app/getAccountDetail\"");
		View v = Browse.host(new ExpendFragment());
		Backend.await(() -> ShadowToast.shownToastCount() > toasts);
		Browse.pull(v, R.id.detils_lv, false);
		// After the failed first load, a pull still gets the list an adapter.
		Backend.await(() -> ((PullToRefreshListView) v.findViewById(R.id.detils_lv)).getRefreshableView().getAdapter() != null);

		AccountManager.getManager().clearUser();
		View none = Browse.host(new ExpendFragment());
		PullToRefreshListView p = (PullToRefreshListView) none.findViewById(R.id.detils_lv);
		// With nobody logged in, the test starts a refresh and waits for the fragment to end it
		// anyway.
		p.setRefreshing(false);
		Browse.pull(none, R.id.detils_lv, true);
		Backend.await(() -> !p.isRefreshing());
	}
}
