/*
 * Drives the hairdresser's item and work screens under Robolectric. Each test logs a seed user in
 * with OrdersFragmentTest.login, opens DresserHomeActivity on the items tab and finds the
 * fragment's view with OrdersFragmentTest.page. An add or edit starts AddOrUpdateItemActivity for
 * a result. save builds that activity from the started intent, fills and submits it, then passes
 * its result code back to the home, and the list then reloads. Row counts are awaited with
 * Browse.awaitRows because every load answers asynchronously.
 */
package com.prirara.mfxm.ui;

import static com.prirara.mfxm.ui.OrdersFragmentTest.home;
import static com.prirara.mfxm.ui.OrdersFragmentTest.login;
import static com.prirara.mfxm.ui.OrdersFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.manager.ConnectionManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemsFragmentTest {
	/** Opens the screen the home started for a result, lets it save the price and hands its result back. */
	private static void save(DresserHomeActivity h, String name, String price) {
		Intent it = shadowOf(h).getNextStartedActivityForResult().intent;
		AddOrUpdateItemActivity a = Robolectric.buildActivity(AddOrUpdateItemActivity.class, it).setup().get();
		// Waits until the spinner's adapter is set, so the form has finished loading before it is
		// filled and submitted.
		Backend.await(() -> ((Spinner) a.findViewById(R.id.mySpinner)).getAdapter() != null);
		((EditText) a.findViewById(R.id.item_name_et)).setText(name);
		((EditText) a.findViewById(R.id.item_worth_et)).setText(price);
		a.findViewById(R.id.add_or_update).performClick();
		Backend.await(a::isFinishing);
		// Robolectric matches a result to its request by the intent that was started, so the same
		// intent is passed back. Only the result code matters here, so the data is null.
		shadowOf(h).receiveResult(it, shadowOf(a).getResultCode(), null);
	}

	private static Item row(ListView l, int i) {
		return (Item) Browse.row(l, i);
	}

	@Test
	public void servicesAddEditAndDeleteReloadTheList() {
		login("zhanglei");
		DresserHomeActivity h = home(1);
		View v = page(h, OrdersItemFragment.class);
		ListView l = Browse.list(v, R.id.order_item_list);
		Browse.awaitRows(l, 2);
		v.findViewById(R.id.add_new_item).performClick();
		save(h, "造型烫", "300");
		Browse.awaitRows(l, 3);
		assertEquals("造型烫", row(l, 2).getItemName());

		// Clicking position 1 edits the item that row(l, 0) returns, which is why the price is
		// then checked on row 0.
		l.performItemClick(null, 1, 1);
		save(h, "精剪", "66");
		// An edit keeps the count at three, so the wait watches the price instead of the row
		// count.
		Backend.await(() -> row(l, 0).getPrice().equals("66"));

		// The long-click listener is called directly on the item edited above. The confirm button
		// of the dialog it opens deletes that item, and three rows go back to two.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_sure).performClick();
		Browse.awaitRows(l, 2);
		assertEquals("锡纸烫", row(l, 0).getItemName());
	}

	@Test
	public void servicesPullDownRestartsAtPageOne() throws Exception {
		login("zhanglei");
		// Nine more items for h1001 go through the app's own ConnectionManager call. With the two
		// rows the list already showed, that makes eleven, one more than a page of ten.
		OrdersFragmentTest.send(ConnectionManager.getManager()::addOrUpdateItem, "h1001",
				"{\"itemName\":\"洗吹\",\"price\":\"20\",\"itemType\":\"1\"}", 9);
		Browse.pullsRestartAtPageOne(page(home(1), OrdersItemFragment.class), R.id.order_item_list, 11);
	}

	@Test
	public void worksGridReloadsAfterAdding() throws Exception {
		login("zhanglei");
		DresserHomeActivity h = home(1);
		View v = page(h, OrdersProductFragment.class);
		GridView g = ((PullToRefreshGridView) v.findViewById(R.id.order_product_gv)).getRefreshableView();
		// The grid's adapter stays null until the first load answers, so the null check and the
		// count share one wait.
		Backend.await(() -> g.getAdapter() != null && g.getAdapter().getCount() == 2);

		v.findViewById(R.id.add_new_product).performClick();
		Intent it = shadowOf(h).getNextStartedActivityForResult().intent;
		ProductionAddActivity p = Robolectric.buildActivity(ProductionAddActivity.class, it).setup().get();
		// The add-image button starts a picker for a result, and the receiveResult below answers
		// that request with a temporary file's URI.
		p.findViewById(R.id.imageView_add).performClick();
		File f = File.createTempFile("work", ".png");
		// The file only needs to exist with a few bytes in it; nothing checks its content
		// afterwards.
		Files.write(f.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
		p.findViewById(R.id.upload_sure).performClick();
		Backend.await(p::isFinishing);
		// As in save, the result goes back to the home with the intent it started, and that
		// triggers the grid reload awaited next.
		shadowOf(h).receiveResult(it, shadowOf(p).getResultCode(), null);
		Backend.await(() -> g.getAdapter().getCount() == 3);
	}
}
