/*
 * Hosts the home fragment and waits for the advert flipper to be filled. It checks that two
 * adverts load and that tapping one opens its page by an implicit view intent. It also checks that
 * the news button opens the beauty articles screen.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterViewFlipper;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.net.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	@Test
	public void advertsShowAndOpenTheirPageNewsOpensTheArticles() {
		Browse.start(false);
		View v = Browse.host(new HomeFragment());
		AdapterViewFlipper adverts = (AdapterViewFlipper) v.findViewById(R.id.slideimageView);
		// The adapter is set only when the adverts arrive, so a non-null adapter means loading has
		// finished.
		Backend.await(() -> adverts.getAdapter() != null);
		assertEquals(2, adverts.getAdapter().getCount());
		// Position 1 is the second advert, expected to be a2.
		adverts.performItemClick(null, 1, 1);
		Intent it = Browse.next();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Urls.ADVERT_URL + "?advertId=a2", it.getDataString());
		v.findViewById(R.id.butty_news).performClick();
		assertEquals(BeautifulMessageActivity.class.getName(), Browse.next().getComponent().getClassName());
	}
}
