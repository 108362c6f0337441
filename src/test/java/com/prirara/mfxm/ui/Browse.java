/*
 * Shared test steps for the browsing screens. start seeds the backend, the stored place and the
 * login state. host attaches a fragment and returns its view. list, rows, row and awaitRows read
 * pull-to-refresh lists while skipping header and footer rows. pull triggers the refresh listener
 * directly. buy creates paid orders straight on the backend. next and awaitNext read started
 * activities from the application shadow.
 */
package com.prirara.mfxm.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** Steps shared by the browsing tests: seed state, the customer's place and login, lists, popups. */
final class Browse {
	private Browse() {
	}

	/** Stored place Tianjin 河西区; the customer c2001 logged in or nobody. */
	static void start(boolean login) {
		Backend.start();
		// The place is saved on every start, so list screens always have coordinates to send
		// unless a test clears them.
		AccountManager.getManager().savelocation(new LocationInfo("天津市", "河西区", "117.22", "39.08"));
		if (login) {
			AccountManager.getManager().saveUser(new User("c2001", "1"));
		} else {
			AccountManager.getManager().clearUser();
		}
	}

	/** Hosts the fragment in a FragmentActivity through the support FragmentManager; gives its view. */
	static View host(Fragment f) {
		FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
		// executePendingTransactions runs the commit now, so the fragment's view exists before
		// getView is called.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return f.getView();
	}

	static ListView list(View v, int id) {
		View l = v.findViewById(id);
		// A PullToRefreshListView wraps the real ListView, so the inner view is returned. A plain
		// ListView is returned as it is.
		return l instanceof PullToRefreshListView ? ((PullToRefreshListView) l).getRefreshableView() : (ListView) l;
	}

	/** Data rows shown (header and footer rows of the pull-to-refresh list left out). */
	static int rows(ListView l) {
		// A missing adapter counts as no rows. Example: an adapter count of 12 with one header and
		// one footer gives 10 data rows.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static Object row(ListView l, int i) {
		// i counts data rows only, so it is shifted past the header rows before asking the
		// adapter.
		return l.getAdapter().getItem(i + l.getHeaderViewsCount());
	}

	static void awaitRows(ListView l, int n) {
		Backend.await(() -> rows(l) == n);
	}

	/** Page 1 shows 10 rows, pull-up shows all, pull-down reloads page 1, the next pull-up shows all again. */
	static void pullsRestartAtPageOne(View v, int id, int all) {
		ListView l = list(v, id);
		awaitRows(l, 10);
		pull(v, id, false);
		awaitRows(l, all);
		pull(v, id, true);
		awaitRows(l, 10);
		pull(v, id, false);
		awaitRows(l, all);
	}

	/** The list of the filter popup (cond_item) opened last. */
	static ListView popup() {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_item);
	}

	/** Opens the filter popup from its box and picks the entry at index. */
	static void filter(View box, int index) {
		box.performClick();
		// The click goes to the newest popup, so this must run right after the box opens it.
		popup().performItemClick(null, index, index);
	}

	/** Runs the list's own pull-down (true) or pull-up refresh listener, as a finished pull does. */
	static void pull(View v, int id, boolean down) {
		pull((PullToRefreshBase<?>) v.findViewById(id), down);
	}

	static <V extends View> void pull(PullToRefreshBase<V> p, boolean down) {
		// The listener is read from the widget's private field and called directly, which behaves
		// like a finished gesture without simulating touch.
		PullToRefreshBase.OnRefreshListener2<V> l = ReflectionHelpers.getField(p, "mOnRefreshListener2");
		if (down) {
			l.onPullDownToRefresh(p);
		} else {
			l.onPullUpToRefresh(p);
		}
	}

	/** The customer c2001 buys n orders of 精剪 (50.00) from h1001 and pays them from the balance; gives their ids. */
	static List<String> buy(int n) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// Posts to the backend directly, bypassing the app, and takes the new order's id from
			// the response's value object.
			String id = Backend.post("hair/app/order/orderSaOrUp", "{\"orderState\":\"10\",\"buyerId\":\"c2001\",\"sellerId\":\"h1001\","
					+ "\"targetInfo\":\"[{\\\"id\\\":\\\"i1\\\"}]\"}").getJSONObject("value").getString("orderId");
			// Each order is paid right after it is created, so the returned ids all belong to paid
			// orders.
			Backend.post("hair/pay/account", "{\"orderId\":\"" + id + "\"}");
			ids.add(id);
		}
		return ids;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next started activity. */
	static Intent awaitNext() {
		// A one-element array lets the lambda store the intent. next consumes the intent, so it
		// must be kept rather than read again.
		Intent[] it = new Intent[1];
		Backend.await(() -> (it[0] = next()) != null);
		return it[0];
	}
}
