/*
 * Checks the hairdresser list fragment. Each test starts logged out with the fragment hosted and
 * its first 4 rows loaded. The tests cover tapping, sorting by star level, district filtering,
 * paging by pull, searching and the login-gated message button. They also cover a failed first
 * load followed by a pull-up, a fragment removed before its answer arrives, and a filter whose
 * answer is empty.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DresserFragmentTest {
	private View v;
	private ListView l;

	@Before
	public void open() {
		Browse.start(false);
		v = Browse.host(new DresserFragment());
		l = Browse.list(v, R.id.dresser_list);
		Browse.awaitRows(l, 4);
	}

	private String first() {
		return ((User) Browse.row(l, 0)).getUsername();
	}

	@Test
	public void listsNearestFirstFiltersPagesAndOpensTheHairdresser() throws Exception {
		assertEquals("赵敏", first());
		// Position 1 is the first data row after the pull-to-refresh header, and it is expected to
		// open h1004.
		l.performItemClick(null, 1, 1);
		Intent it = Browse.next();
		assertEquals(DressInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("h1004", it.getStringExtra("userId"));
		v.findViewById(R.id.starlevel).performClick();
		Backend.await(() -> "张磊".equals(first()));
		// Entry 5 of the district popup is expected to leave two hairdressers.
		Browse.filter(v.findViewById(R.id.all_country), 5);
		Browse.awaitRows(l, 2);
		// Counts adapter change notifications, because a pull-up that adds nothing leaves the row
		// count unchanged.
		int[] changes = {0};
		l.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		Browse.pull(v, R.id.dresser_list, false);
		// The pull-up is treated as done after two notifications. The row count must then still be
		// 2.
		Backend.await(() -> changes[0] == 2);
		assertEquals(2, Browse.rows(l));
		Object before = l.getAdapter();
		// A pull-down is expected to install a new adapter, so the wait compares against the old
		// adapter instance.
		Browse.pull(v, R.id.dresser_list, true);
		Backend.await(() -> l.getAdapter() != before);
		assertEquals(2, Browse.rows(l));
		((EditText) v.findViewById(R.id.search_ed)).setText("王");
		v.findViewById(R.id.search_btn).performClick();
		assertEquals("王", Browse.next().getStringExtra("search_content"));
		v.findViewById(R.id.message).performClick();
		assertEquals(LoginActivity.class.getName(), Browse.next().getComponent().getClassName());
	}

	@Test
	public void aFailedFirstLoadThenPullUpAndLeavingBeforeTheAnswer() throws Exception {
		// Makes the backend fail the fragment's page request, so the first load shows the network
		// error toast.
		Backend.post("__fail", "\"hair/app/page\"");
		View w = Browse.host(new DresserFragment());
		Backend.await(() -> "网络错误,请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		Browse.pull(w, R.id.dresser_list, false);
		// After the failure, a pull-up must still fill the list, which shows as an adapter
		// appearing.
		Backend.await(() -> Browse.list(w, R.id.dresser_list).getAdapter() != null);

		DresserFragment gone = new DresserFragment();
		Browse.host(gone);
		FragmentManager m = gone.getFragmentManager();
		// The fragment is removed before its answer arrives. A third fragment must still load its
		// 4 rows.
		m.beginTransaction().remove(gone).commit();
		m.executePendingTransactions();
		Browse.awaitRows(Browse.list(Browse.host(new DresserFragment()), R.id.dresser_list), 4);
		long end = System.currentTimeMillis() + 500;
		// Keeps the test alive for 500 ms, so a late answer for the removed fragment is still
		// handled inside this test.
		Backend.await(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void anEmptyAnswerEmptiesTheList() {
		// Entry 4 of the district popup gets an empty answer, which must clear the 4 rows shown.
		Browse.filter(v.findViewById(R.id.all_country), 4);
		Browse.awaitRows(l, 0);
	}
}
