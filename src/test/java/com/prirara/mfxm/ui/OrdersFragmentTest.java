/*
 * Holds helpers that the other hairdresser tests import, and tests the order screens of
 * DresserHomeActivity. login gives a fresh seed and logs a seed user in, and home opens a tab.
 * page searches the fragment tree, nested child fragments included, until a fragment of the wanted
 * type has a view. send pushes a value through a ConnectionManager call n times and waits for
 * every answer. The later tests host each pull-to-refresh list on its own to check page restarts,
 * failed first loads, answers that arrive after the fragment was removed, and lists opened with
 * nobody logged in.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {
	/** Fresh seed and place; the seed hairdresser logs in through LoginActivity. */
	static void login(String name) {
		Browse.start(false);
		Backend.await(LoginActivityTest.login(null, name, "123456")::isFinishing);
	}

	/** DresserHomeActivity on the tab (0 orders, 1 items, 2 me). */
	static DresserHomeActivity home(int tab) {
		DresserHomeActivity h = Robolectric.setupActivity(DresserHomeActivity.class);
		// tab indexes the three tab buttons, and any other value throws
		// ArrayIndexOutOfBoundsException.
		h.findViewById(new int[] {R.id.dressers_order, R.id.dressers_items, R.id.dressers_me}[tab]).performClick();
		return h;
	}

	/** The view of the activity's fragment (or nested fragment) of that type, once made. */
	static View page(FragmentActivity a, Class<?> type) {
		View[] v = new View[1];
		// The assignment inside the condition keeps the last search result, so the view from the
		// final, successful check is returned.
		Backend.await(() -> (v[0] = find(a.getSupportFragmentManager(), type)) != null);
		return v[0];
	}

	private static View find(FragmentManager m, Class<?> type) {
		View v = null;
		// A null fragment list is treated as empty.
		for (Fragment f : m.getFragments() == null ? new ArrayList<Fragment>() : m.getFragments()) {
			// A view once found is kept, and null entries are skipped. A matching fragment gives
			// its view, and any other is searched through its child manager, depth first in list
			// order.
			v = v != null || f == null ? v : type.isInstance(f) ? f.getView() : find(f.getChildFragmentManager(), type);
		}
		return v;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String started() {
		return Browse.next().getComponent().getClassName();
	}

	/** Sends the value n times for the user through the app's ConnectionManager call; waits for the answers. */
	static void send(BiConsumer<String, Handler> call, String user, String value, int n) {
		int[] got = {0};
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0]++;
			}
		};
		for (int i = 0; i < n; i++) {
			// Token 1 and the user id are fixed in every body. value is inserted as is, so it must
			// already be JSON.
			call.accept("json={\"token\":\"1\",\"userId\":\"" + user + "\",\"value\":" + value + "}", h);
		}
		Backend.await(() -> got[0] == n);
	}

	@Test
	public void countsListsAndConfirmingAPaidOrder() {
		login("wangqiang");
		DresserHomeActivity h = home(0);
		View orders = page(h, OrdersFragment.class);
		// Both labels are awaited together before the lists are read.
		Backend.await(() -> text(orders, R.id.all_order_text).equals("全部(1)")
				&& text(orders, R.id.wait_sure_text).equals("待确认(1)"));
		Browse.awaitRows(Browse.list(page(h, OrdersListTwoFragment.class), R.id.orders_list), 1);
		View one = page(h, OrdersListOneFragment.class);
		ListView all = Browse.list(one, R.id.orders_list);
		Browse.awaitRows(all, 1);
		assertEquals("待使用", text(one, R.id.orders_state));
		// The paid order shows the to-use state with the confirm button visible.
		assertEquals(View.VISIBLE, one.findViewById(R.id.orders_sure).getVisibility());

		all.performItemClick(null, 1, 1);
		Intent it = Browse.next();
		assertEquals(DresserSureOrderActivity.class.getName(), it.getComponent().getClassName());
		DresserSureOrderActivity s = Robolectric.buildActivity(DresserSureOrderActivity.class, it).setup().get();
		assertEquals("MF201605030003", text(s.getWindow().getDecorView(), R.id.order_sure_serial));
		s.findViewById(R.id.orders_sure_finish).performClick();
		// Confirming starts DresserHomeActivity again, and that start is awaited.
		it = Browse.awaitNext();
		assertEquals(DresserHomeActivity.class.getName(), it.getComponent().getClassName());

		DresserHomeActivity h2 = Robolectric.buildActivity(DresserHomeActivity.class, it).setup().get();
		View o2 = page(h2, OrdersFragment.class);
		// After confirming, the to-confirm label loses its count and the order shows the to-review
		// state.
		Backend.await(() -> text(o2, R.id.all_order_text).equals("全部(1)") && text(o2, R.id.wait_sure_text).equals("待确认"));
		View one2 = page(h2, OrdersListOneFragment.class);
		Browse.awaitRows(Browse.list(one2, R.id.orders_list), 1);
		assertEquals("待评价", text(one2, R.id.orders_state));
		Browse.list(one2, R.id.orders_list).performItemClick(null, 1, 1);
		assertEquals(WaitCommentActivity.class.getName(), started());
	}

	@Test
	public void allOrdersPullDownRestartsAtPageOne() throws Exception {
		login("zhanglei");
		// Nine orders from c2001 to h1001 plus the list's two give eleven rows, one more than a
		// page.
		send(ConnectionManager.getManager()::orderAddOrUpdate, "c2001",
				"{\"buyerId\":\"c2001\",\"sellerId\":\"h1001\",\"targetInfo\":\"[{\\\"id\\\":\\\"i1\\\"}]\"}", 9);
		Browse.pullsRestartAtPageOne(page(home(0), OrdersListOneFragment.class), R.id.orders_list, 11);
	}

	@Test
	public void toConfirmPullDownRestartsAtPageOne() throws Exception {
		login("zhanglei");
		// o3 refunded: the balance then pays eleven orders of h1001
		Backend.post("hair/app/order/orderSaOrUp", "{\"id\":\"o3\",\"orderState\":\"70\"}");
		Backend.post("hair/app/order/orderSaOrUp", "{\"id\":\"o3\",\"orderState\":\"80\"}");
		// The eleven purchases give the to-confirm list eleven rows, one more than a page.
		Browse.buy(11);
		Browse.pullsRestartAtPageOne(page(home(0), OrdersListTwoFragment.class), R.id.orders_list, 11);
	}

	/** The pull-to-refresh lists: orders, orders to confirm, services, works, refunds (ids in LISTS). */
	private static Fragment[] lists() {
		return new Fragment[] {new OrdersListOneFragment(), new OrdersListTwoFragment(), new OrdersItemFragment(),
				new OrdersProductFragment(), new RefundFragment()};
	}

	/**
	 * LISTS[i] is the list id for lists()[i], so both arrays must keep the same order. The works
	 * entry at index 3 is a grid.
	 */
	private static final int[] LISTS = {R.id.orders_list, R.id.orders_list, R.id.order_item_list, R.id.order_product_gv, R.id.detils_lv};

	/** Takes the network away (null) or gives the one returned back. */
	private static NetworkInfo network(NetworkInfo n) {
		// Returns the network that was active before, so a caller can restore it later by passing
		// it back.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(n);
		return was;
	}

	@Test
	public void failureAnswersReachingScreensLeftAreDropped() {
		Browse.start(true);
		// With no active network, every hosted fragment starts a load that fails. Removing each
		// fragment right after hosting it makes the failure answer arrive after the fragment has
		// left.
		network(null);
		Fragment[] ls = lists();
		Fragment[] fs = {new OrdersFragment(), new OwnerWalletOne(), new OwnerWalletTwo(), new OwnerWalletThree(), new MeFragment(),
				new MeDresserFragment(), ls[0], ls[1], ls[2], ls[3], ls[4]};
		for (Fragment f : fs) {
			Browse.host(f);
			FragmentManager m = f.getFragmentManager();
			m.beginTransaction().remove(f).commit();
			m.executePendingTransactions();
		}
		// The half-second wait lets late answers reach the removed fragments, and the test fails
		// if handling any of them throws.
		long end = System.currentTimeMillis() + 500;
		Backend.await(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void pullUpAfterAFailedFirstLoadShowsTheList() {
		Browse.start(true);
		NetworkInfo n = network(null);
		Fragment[] fs = lists();
		View[] vs = new View[fs.length];
		for (int i = 0; i < fs.length; i++) {
			vs[i] = Browse.host(fs[i]);
		}
		// One failure toast per list shows that every first load failed before the network comes
		// back.
		Backend.await(() -> ShadowToast.shownToastCount() == fs.length);
		network(n);
		// Indexes into lists(); the works grid at 3 is not pulled.
		int[] paged = {0, 1, 2, 4};
		for (int i : paged) {
			Browse.pull(vs[i], LISTS[i], false);
		}
		Backend.await(() -> IntStream.of(paged).allMatch(i -> Browse.list(vs[i], LISTS[i]).getAdapter() != null));
	}

	@Test
	public void nobodyLoggedInListsOpenAndPull() {
		Browse.start(false);
		Throwable[] err = {null};
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on other threads are recorded in err, so a background failure during
		// the pulls fails the test.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> err[0] = e);
		try {
			Fragment[] fs = lists();
			for (int i = 0; i < fs.length; i++) {
				View v = Browse.host(fs[i]);
				Browse.pull(v, LISTS[i], true);
				Browse.pull(v, LISTS[i], false);
			}
			// Waits up to three seconds, or until a background exception arrives, whichever comes
			// first.
			long end = System.currentTimeMillis() + 3000;
			Backend.await(() -> err[0] != null || System.currentTimeMillis() > end);
		} finally {
			// The previous handler is restored even when the body throws, so later tests keep
			// their normal handling.
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		assertNull(err[0]);
	}
}
