/*
 * Checks that password recovery refuses a phone the server does not know. No code is issued, and a
 * typed code is rejected without leaving the screen.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindMyPassActivityTest {
	@Test
	public void unknownPhoneGetsNoCodeAndCannotGoOn() {
		Browse.start(false);
		FindMyPassActivity f = Robolectric.setupActivity(FindMyPassActivity.class);
		((EditText) f.findViewById(R.id.et_find_pass)).setText("13977778888");
		f.findViewById(R.id.find_pass_getcode).performClick();
		// The server's answer for an unregistered number is shown as a toast.
		Backend.await(() -> "此手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) f.findViewById(R.id.find_ps_code)).setText("123456");
		// No code was issued, so any typed code fails the local check, a toast is shown and no
		// next screen starts.
		f.findViewById(R.id.next_step).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());
	}
}
