/*
 * Drives the entry activity under Robolectric in both routing cases. With no saved user and a GPS
 * fix, MainActivity shows the location, stores it through AppShared, finishes, and starts
 * HomePageActivity, whose advert view gets its adapter from the server. With a saved user of type
 * "2", it starts DresserHomeActivity instead. There the bottom tabs move the pager, and the back
 * key finishes the activity after a confirmation dialog.
 */
package com.prirara.mfxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.model.cache.AppShared;
import com.prirara.mfxm.ui.DresserHomeActivity;
import com.prirara.mfxm.ui.HomePageActivity;
import com.prirara.mfxm.view.MainViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The shared server must be up before any activity sends requests.
	 */
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	@Test
	public void nobodyGetsTheHomePageWithTheAdverts() {
		Context app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(117.25);
		fix.setLatitude(39.1);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// An enabled provider with a last known fix gives the app's location lookup something to
		// report.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The location arrives asynchronously, so the test waits until the shown text carries the
		// fix's longitude.
		Backend.await(() -> ((TextView) main.findViewById(R.id.location_first)).getText().toString().contains("117.25"));
		assertFalse(AppShared.isFirstTimeUseAPP(app));
		assertEquals("天津市", AppShared.getLocationInfo(app).getDistrict());
		assertTrue(main.isFinishing());

		// Returns the intent MainActivity started, so the next screen is built from exactly that
		// intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		AdapterView<?> adverts = (AdapterView<?>) home.findViewById(R.id.slideimageView);
		// The adapter is set only after the advert response is handled on the main thread, so the
		// count is read once it appears.
		Backend.await(() -> adverts.getAdapter() != null);
		assertEquals(2, adverts.getAdapter().getCount());
	}

	@Test
	public void aHairdresserGetsTheHairdresserHomeAndItsTabs() {
		User dresser = new User();
		dresser.setUserId("h1001");
		dresser.setUserType("2");
		dresser.setUsername("张磊");
		dresser.setMobilephone("13800000001");
		// Saved before MainActivity is built, because the routing choice is made during its setup.
		AccountManager.getManager().saveUser(dresser);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DresserHomeActivity.class.getName(), next.getComponent().getClassName());
		DresserHomeActivity home = Robolectric.buildActivity(DresserHomeActivity.class, next).setup().get();
		MainViewPager pager = (MainViewPager) home.findViewById(R.id.orders_pager);
		// Each tab click must move the pager to a fixed page (me to 2, items to 1) and mark its
		// own tab as chosen.
		home.findViewById(R.id.dressers_me).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(home.findViewById(R.id.dressers_me).isSelected());
		home.findViewById(R.id.dressers_items).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(home.getResources().getColor(R.color.red01), ((TextView) home.findViewById(R.id.items_text)).getCurrentTextColor());

		// onKeyDown is called directly; the back key is expected to open a dialog rather than
		// finish at once.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button listeners are delivered through a main-thread message, so the looper is
		// idled before checking that the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
