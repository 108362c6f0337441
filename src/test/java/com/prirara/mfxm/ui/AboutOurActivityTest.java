/*
 * Opens the about screen under Robolectric, checks the text it shows, and checks that its options
 * menu inflates with the settings entry.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirara.mfxm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class AboutOurActivityTest {

	@Test
	public void showsItsTextAndInflatesItsMenu() {
		AboutOurActivity activity = Robolectric.setupActivity(AboutOurActivity.class);
		// Relies on the layout putting a ScrollView as the first child of the content root, with
		// the TextView as its first child.
		ScrollView content = (ScrollView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		TextView text = (TextView) content.getChildAt(0);
		assertEquals(activity.getString(R.string.about_ours_text), text.getText().toString());
		// RoboMenu is Robolectric's in-memory Menu, so onCreateOptionsMenu has something real to
		// inflate into and findItem works.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
		assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
	}
}
