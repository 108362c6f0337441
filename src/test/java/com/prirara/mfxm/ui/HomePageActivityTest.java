/*
 * Checks the main tabbed screen against the test Backend. Clicking the find and me tabs moves the
 * pager to pages 2 and 3 and colours the chosen tab's label red, and two back presses finish the
 * activity.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.view.MainViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
	@BeforeClass
	public static void server() {
		// Runs once per class, because the tab pages may load data when the activity is set up.
		Backend.start();
	}

	@Test
	public void tabsSwitchOnClicksAndBackTwiceExits() {
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		MainViewPager pager = (MainViewPager) home.findViewById(R.id.pager);
		// The colour a selected tab's label must take.
		int red = home.getResources().getColor(R.color.red01);
		home.findViewById(R.id.hair_find).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(red, ((TextView) home.findViewById(R.id.find_text)).getCurrentTextColor());
		home.findViewById(R.id.hair_me).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(red, ((TextView) home.findViewById(R.id.me_text)).getCurrentTextColor());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back presses sent one right after the other are expected to finish the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
