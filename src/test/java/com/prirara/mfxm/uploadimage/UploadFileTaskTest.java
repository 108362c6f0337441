package com.prirara.mfxm.uploadimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.net.Urls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {

	private static byte[] http(String url, String post) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (post != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(post.getBytes("UTF-8"));
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@After
	public void reset() {
		StubServer.resetShared();
	}

	@Test
	public void uploadsTheFileWithTheParamAndReportsTheAnswer() throws Exception {
		Backend.start();
		byte[] data = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', '-', '-', 0, (byte) 0xFF};
		File f = File.createTempFile("head", ".png");
		Files.write(f.toPath(), data);
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		};
		new UploadFileTask(RuntimeEnvironment.getApplication(), Urls.URL_TOUXIANG_UPDATE,
				"{\"token\":\"200\",\"userId\":\"h1001\",\"value\":{\"userId\":\"h1001\"}}", handler).execute(f.getPath());
		Backend.await(() -> got[0] != null);
		assertEquals(1001, got[0].what);
		assertEquals("200", ((Map<?, ?>) got[0].obj).get("code"));

		String user = new String(http(Urls.URL_USERMESSAGE, "json={\"value\":{\"userId\":\"h1001\"}}"), "UTF-8");
		String head = new JSONObject(user).getJSONObject("value").getString("headFile");
		assertArrayEquals(data, http(Urls.URL_IMAGE_LOAD + head, null));
	}
}
