/*
 * Checks that both article list screens load three entries with the newest first, and that tapping
 * the top entry opens the article in an outside viewer.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prirara.mfxm.R;
import com.prirara.mfxm.net.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
	@Test
	public void bothArticleListsShowNewestFirstAndATapOpensTheArticle() {
		Browse.start(true);
		for (Class<? extends Activity> c : new Class[] {MessageListActivity.class, BeautifulMessageActivity.class}) {
			ListView l = (ListView) Robolectric.setupActivity(c).findViewById(R.id.message_list);
			// Waits for three rows before the tap, because the list fills asynchronously.
			Browse.awaitRows(l, 3);
			l.performItemClick(null, 0, 0);
			Intent it = Browse.next();
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			// Row 0 must link to n3, the newest of the three, which is how newest-first ordering
			// is checked.
			assertEquals(Urls.INFOMATION_URL + "?informationId=n3", it.getDataString());
			// A null component means an implicit ACTION_VIEW intent, handled outside the app.
			assertNull(it.getComponent());
		}
	}
}
