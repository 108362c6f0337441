/*
 * Drives four list adapters through getView the way a ListView does. A view made for one row is
 * handed back as convertView for another. The reused view must then show the second row's data,
 * with nothing left over from the first. Rows whose icons come from the server are checked by
 * waiting for the icon drawable to change.
 */
package com.prirara.mfxm.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Evaluate;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows bound the way a ListView binds them: fresh views first, then recycled ones. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Serves only as the parent argument to getView; it is never attached or laid out.
	 */
	private final ListView parent = new ListView(ctx);

	@BeforeClass
	public static void server() {
		Backend.start();
	}

	private static User hairdresser(String id) {
		// Positional fields: the id fills the first two, the icon path is seed/head_<id>.png on
		// the server, and the other values are fixed.
		return new User(id, id, null, "seed/head_" + id + ".png", null, null, null, null, null, "1", null, null,
				null, null, "2", null, null, null, null, "0");
	}

	/** Binds rows 0 and 1 before any icon arrives and waits for row 0's own icon; gives row 0's view. */
	private View firstRowGetsItsIcon(BaseAdapter a, int icon) {
		View first = a.getView(0, null, parent);
		// Row 1 is bound before row 0's icon can arrive, so both loads are pending at once and row
		// 0's view must still get an icon.
		a.getView(1, null, parent);
		ImageView head = (ImageView) first.findViewById(icon);
		Drawable placeholder = head.getDrawable();
		// Compares drawable references, so any new drawable ends the wait; if row 0 keeps its
		// placeholder, the wait times out.
		Backend.await(() -> head.getDrawable() != placeholder);
		return first;
	}

	@Test
	public void staffAndFollowedRowsKeepTheirOwnIconsAndSettleLink() {
		// The signed-in user matches the first staff row, so only that row shows settle_info.
		// Reusing its view for h1003 must set it back to INVISIBLE.
		AccountManager.getManager().saveUser(new User("h1001", "2"));
		AssistantsAdapter staff = new AssistantsAdapter(ctx, Arrays.asList(hairdresser("h1001"), hairdresser("h1003")));
		View own = firstRowGetsItsIcon(staff, R.id.store_assistant);
		assertEquals(View.VISIBLE, own.findViewById(R.id.settle_info).getVisibility());
		assertEquals(View.INVISIBLE, staff.getView(1, own, parent).findViewById(R.id.settle_info).getVisibility());

		firstRowGetsItsIcon(new ConcernAdapter(ctx, Arrays.asList(hairdresser("h1002"), hairdresser("h1004")), "1"),
				R.id.concern_dresser_head);
	}

	private static Evaluate review(String images) {
		Evaluate e = new Evaluate();
		e.setEvaluatorImg(images);
		e.setGrade("5");
		return e;
	}

	@Test
	public void recycledReviewRowShowsItsImages() {
		// Images are a semicolon-separated list: three for row 0, one for row 1, two for row 2.
		DresserInfoAdapter a = new DresserInfoAdapter(ctx, Arrays.asList(review("seed/a.png;seed/b.png;seed/c.png"),
				review("seed/a.png"), review("seed/a.png;seed/b.png")));
		View row = a.getView(0, null, parent);
		// Reusing row 0's view for the one-image and two-image rows must still show the first and
		// second image views.
		assertEquals(View.VISIBLE, a.getView(1, row, parent).findViewById(R.id.image_comment01).getVisibility());
		assertEquals(View.VISIBLE, a.getView(2, row, parent).findViewById(R.id.image_comment02).getVisibility());
	}

	@Test
	public void chosenTypeRowShowsTheItemAndOnlyThatRow() {
		Item item = new Item();
		item.setItemId("i1");
		item.setPrice("50.00");
		// The last argument chooses row 0 as the selected type.
		OrderTypeListAdapter a = new OrderTypeListAdapter(ctx, item, Arrays.asList("剪发", "烫发"), 0);
		View row = a.getView(0, null, parent);
		assertEquals("50.00", ((TextView) row.findViewById(R.id.money_num_dye)).getText().toString());
		// The unchosen row, drawn into the reused view, must drop the price entirely (GONE).
		assertEquals(View.GONE, a.getView(1, row, parent).findViewById(R.id.money_num_dye).getVisibility());
	}
}
