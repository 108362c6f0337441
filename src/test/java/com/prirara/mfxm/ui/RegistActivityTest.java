/*
 * Checks that the registration form reports each mistake with a toast and never registers. The
 * form is filled step by step, one mistake at a time, and the code sent for the phone is read from
 * the activity's private verifyCode field. The agreement link is also checked: it opens a page
 * that loads the local protocol file.
 */
package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private RegistActivity r;

	private void type(int id, String text) {
		((EditText) r.findViewById(id)).setText(text);
	}

	private void submitAndSee(String told) {
		r.findViewById(R.id.regist_sure).performClick();
		// Only the newest toast is checked, so each submit must raise its own message.
		assertEquals(told, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mistakesAreToldAndNothingIsSent() {
		Browse.start(false);
		r = Robolectric.setupActivity(RegistActivity.class);
		type(R.id.mobile_et, "13933334444");
		r.findViewById(R.id.get_code).performClick();
		// The code arrives asynchronously, so the test waits until the field holds it.
		Backend.await(() -> ReflectionHelpers.getField(r, "verifyCode") != null);
		String code = ReflectionHelpers.getField(r, "verifyCode");
		type(R.id.code_et, code);
		type(R.id.name_et, "新顾客");
		type(R.id.pass_et, "abc123");
		type(R.id.sure_pass_et, "abc124");
		// A password mismatch is reported even though the agreement box is still unchecked.
		submitAndSee("前后密码不一致！");
		type(R.id.sure_pass_et, "abc123");
		submitAndSee("请阅读并同意美发协议");
		((CheckBox) r.findViewById(R.id.agree_box)).setChecked(true);
		type(R.id.code_et, code + "9");
		submitAndSee("验证码错误");
		type(R.id.name_et, "");
		// A blank name is reported while the code is still wrong, so the empty-field check comes
		// before the code check.
		submitAndSee("输入框不能为空哦~");

		// the phone is still free on the server: no registration went out
		r.findViewById(R.id.get_code).performClick();
		Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// No screen was started and the form is still open after all four submits.
		assertNull(shadowOf(r).getNextStartedActivity());
		assertFalse(r.isFinishing());
		r.findViewById(R.id.beautiful_protocal).performClick();
		Intent protocol = shadowOf(r).getNextStartedActivity();
		assertEquals(BeautyProtocolActivity.class.getName(), protocol.getComponent().getClassName());
		BeautyProtocolActivity page = Robolectric.buildActivity(BeautyProtocolActivity.class, protocol).setup().get();
		// trim allows for whitespace around the loaded URL.
		assertEquals("file:///android_asset/procotol.html",
				shadowOf((WebView) page.findViewById(R.id.web_text)).getLastLoadedUrl().trim());
	}
}
