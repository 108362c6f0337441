/*
 * Opens the help screen, checks that its text contains the forgotten-password entry, and checks
 * that its options menu inflates.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

	@Test
	public void showsTheHelpTextAndItsMenu() {
		HelpCenterActivity activity = Robolectric.setupActivity(HelpCenterActivity.class);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Relies on the content root holding a ScrollView whose first child is the help TextView.
		TextView text = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().contains("忘记密码"));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}
}
