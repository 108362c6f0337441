/*
 * Checks the service list fragment. open hosts it and waits for the expected row count. The tests
 * cover filtering by service type and opening the chosen service's hairdresser, an empty answer
 * clearing the list, and a filter with no stored place sending nothing. They also cover paging
 * that restarts at page one and a failed first page followed by a pull-up.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
	private View v;
	private ListView l;

	@Before
	public void start() {
		Browse.start(false);
	}

	private void open(int rows) {
		v = Browse.host(new FindFragment());
		l = Browse.list(v, R.id.find_list);
		Browse.awaitRows(l, rows);
	}

	@Test
	public void filtersByServerTypeAndOpensTheServicesHairdresser() {
		open(8);
		v.findViewById(R.id.find_item).performClick();
		// The type popup fills asynchronously, so the test waits for its 5 entries before picking
		// one.
		Backend.await(() -> Browse.popup().getAdapter().getCount() == 5);
		Browse.popup().performItemClick(null, 2, 2);
		Browse.awaitRows(l, 2);
		assertEquals("2", ((Item) Browse.row(l, 1)).getItemType());
		// Position 1 includes the pull-to-refresh header, so it opens data row 0. That is why the
		// item id is compared with row 0.
		l.performItemClick(null, 1, 1);
		Intent it = Browse.awaitNext();
		assertEquals(((Item) Browse.row(l, 0)).getItemId(), ((Item) it.getSerializableExtra("item")).getItemId());
		DressInfoActivity info = Robolectric.buildActivity(DressInfoActivity.class, it).setup().get();
		assertEquals("锡纸烫", ((TextView) info.findViewById(R.id.work_type)).getText().toString());
	}

	@Test
	public void anEmptyAnswerEmptiesTheList() {
		open(8);
		Browse.filter(v.findViewById(R.id.find_all), 4);
		Browse.awaitRows(l, 0);
	}

	@Test
	public void withoutAPlaceAFilterAsksNothing() {
		// Clears both the in-memory place and the stored user preferences, so the fragment has no
		// coordinates.
		ReflectionHelpers.setField(AccountManager.getManager(), "locationInfo", null);
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
		open(0);
		Browse.filter(v.findViewById(R.id.find_price), 1);
		// With no place, the filter sends no request, so the list stays empty without waiting.
		assertEquals(0, Browse.rows(l));
	}

	@Test
	public void pullDownStartsPagingAgainAtPageOne() throws Exception {
		int[] saved = {0};
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				saved[0]++;
			}
		};
		// Adds three items on top of the 8 already listed, giving 11. Page one shows 10, and a
		// pull-up adds the 11th.
		for (int i = 0; i < 3; i++) {
			ConnectionManager.getManager().addOrUpdateItem("json={\"userId\":\"h1004\",\"value\":{\"itemName\":\"洗吹"
					+ i + "\",\"price\":\"30\",\"itemType\":\"1\"}}", h);
		}
		Backend.await(() -> saved[0] == 3);
		open(10);
		Browse.pullsRestartAtPageOne(v, R.id.find_list, 11);

		// a first page that fails, then a pull-up: page 2 is shown
		Backend.post("__fail", "\"hair/app/item/page\"");
		open(0);
		Backend.await(() -> "网络错误,请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		Browse.pull(v, R.id.find_list, false);
		Browse.awaitRows(l, 1);
	}
}
