/*
 * Tests the search screens against the Backend, using Browse to host fragments, take the intents
 * they start, pick filter choices and wait for list rows. The home search opens
 * SearchInfoActivity, whose spinner chooses between hairdresser search, the default, and item
 * search. The result screens narrow their lists through filter choices, and tapping a row opens
 * the hairdresser's page with a User or a userId extra. SearchResultActivity is checked to put the
 * nearest hairdresser first. Each test first calls Browse.start(false).
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Before
	public void start() {
		Browse.start(false);
	}

	private static Intent search(String text) {
		// The search screens read the query from the search_content extra.
		return new Intent().putExtra("search_content", text);
	}

	@Test
	public void homeSearchOpensTheChosenKindOfSearchWithResults() {
		Browse.host(new HomeFragment()).findViewById(R.id.search_btn).performClick();
		Intent open = Browse.next();
		assertEquals(SearchInfoActivity.class.getName(), open.getComponent().getClassName());
		SearchInfoActivity a = Robolectric.buildActivity(SearchInfoActivity.class, open).setup().get();
		((EditText) a.findViewById(R.id.search_content_et)).setText("烫");
		a.findViewById(R.id.search_btn_sure).performClick();
		Intent it = Browse.next();
		// With the spinner left at position 0, the search opens the hairdresser search.
		assertEquals(SearchDresserActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("烫", it.getStringExtra("search_content"));
		((Spinner) a.findViewById(R.id.select_condition)).setSelection(1);
		// The selection listener is called through a post, so the looper is idled to make position
		// 1 take effect before the next click.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.search_btn_sure).performClick();
		it = Browse.next();
		assertEquals(SearchItemActivity.class.getName(), it.getComponent().getClassName());
		SearchItemActivity items = Robolectric.buildActivity(SearchItemActivity.class, it).setup().get();
		// The query "烫" finds two services.
		Browse.awaitRows((ListView) items.findViewById(R.id.list_select_item_search), 2);
	}

	@Test
	public void searchDresserFiltersAndTheTappedHairdresserIsShown() {
		SearchDresserActivity a = Robolectric.buildActivity(SearchDresserActivity.class, search("")).setup().get();
		ListView l = (ListView) a.findViewById(R.id.list_select_search);
		// An empty query lists all four hairdressers; filter choice 2 on price leaves two.
		Browse.awaitRows(l, 4);
		Browse.filter(a.findViewById(R.id.search_price_select), 2);
		Browse.awaitRows(l, 2);
		// The name is read before the tap so that the opened page can be matched by "发型师" followed
		// by it.
		String name = ((User) l.getAdapter().getItem(0)).getUsername();
		l.performItemClick(null, 0, 0);
		DressInfoActivity info = Robolectric.buildActivity(DressInfoActivity.class, Browse.awaitNext()).setup().get();
		// The detail page loads the hairdresser asynchronously, so the title is awaited.
		Backend.await(() -> ("发型师" + name).equals(((TextView) info.findViewById(R.id.item_service)).getText().toString()));
	}

	@Test
	public void searchItemTapOpensTheServicesOwner() {
		SearchItemActivity a = Robolectric.buildActivity(SearchItemActivity.class, search("烫")).setup().get();
		ListView l = (ListView) a.findViewById(R.id.list_select_item_search);
		Browse.awaitRows(l, 2);
		Browse.filter(a.findViewById(R.id.search_item_all_country), 5);
		// Area choice 5 leaves a single service, owned by h1003.
		Browse.awaitRows(l, 1);
		l.performItemClick(null, 0, 0);
		assertEquals("h1003", ((User) Browse.awaitNext().getSerializableExtra("user")).getUserId());
		Browse.filter(a.findViewById(R.id.search_item_price_select), 1);
		// After that, price choice 1 leaves no rows at all.
		Browse.awaitRows(l, 0);
	}

	@Test
	public void searchResultListsHairdressersNearestFirstAndOpensTheTappedOne() {
		SearchResultActivity a = Robolectric.setupActivity(SearchResultActivity.class);
		ListView l = (ListView) a.findViewById(R.id.dresser_list);
		Browse.awaitRows(l, 4);
		User near = (User) Browse.row(l, 0);
		assertEquals("h1003", near.getUserId());
		// The nearest hairdresser, h1003, is under 2000 away.
		assertTrue(Double.parseDouble(near.getDistance()) < 2000);
		l.performItemClick(null, 0, 0);
		// This screen passes a plain userId string, where item search passes a whole User.
		assertEquals("h1003", Browse.next().getStringExtra("userId"));
		a.findViewById(R.id.all_country).performClick();
		assertTrue(Browse.popup().getAdapter().getCount() > 0);
		assertTrue(a.onCreateOptionsMenu(new RoboMenu(a)));
	}
}
