/*
 * Checks SwitchLayout paging: three children in a 300 by 400 layout are swiped left three times.
 * The listener must see 1, 2 and then 3, one past the last index. A disabled layout must ignore a
 * further swipe.
 */
package com.prirara.mfxm.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchLayoutTest {

	/**
	 * Drags 200 pixels leftward, from x 250 to 50, over one second at a fixed y.
	 */
	private static void swipeLeft(SwitchLayout s) {
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 100, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	@Test
	public void reportsEachPageSnappedToAndThePageCountPastTheLast() {
		SwitchLayout s = new SwitchLayout(RuntimeEnvironment.getApplication(), null);
		for (int i = 0; i < 3; i++) {
			s.addView(new View(RuntimeEnvironment.getApplication()));
		}
		// Without measure and layout the width would be 0, and a swipe could not be matched to a
		// 300-pixel page.
		s.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		s.layout(0, 0, 300, 400);
		final List<Integer> pages = new ArrayList<Integer>();
		s.setOnViewChangeListener(new OnViewChangeListener() {
			public void onViewChange(int view) {
				pages.add(view);
			}
		});
		swipeLeft(s);
		swipeLeft(s);
		swipeLeft(s);
		// The third swipe reports 3, the page count, though only pages 0 to 2 exist.
		assertEquals(Arrays.asList(1, 2, 3), pages);

		s.setEnabled(false);
		swipeLeft(s);
		// While disabled, the swipe brings no new report.
		assertEquals(3, pages.size());
	}
}
