package com.prirara.mfxm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.manager.AccountManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	@Before
	public void hairdresser() {
		StubServer.resetShared();
		AccountManager.getManager().clearUser();
		Backend.await(LoginActivityTest.login(null, "zhanglei", "123456")::isFinishing);
	}

	private static String read(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mfxm.server") + path).openConnection();
		if (json != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("json=" + json).getBytes("UTF-8"));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	private static JSONObject post(String path, String json) throws Exception {
		return new JSONObject(read(path, json));
	}

	private static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Answers the screen's ACTION_PICK request with the file. */
	private static void pick(Activity a, File f) {
		Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, it.getAction());
		shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void newItemIsSaved() throws Exception {
		AddOrUpdateItemActivity a = Robolectric.buildActivity(AddOrUpdateItemActivity.class,
				new Intent().putExtra("item_key", 1)).setup().get();
		Spinner types = (Spinner) a.findViewById(R.id.mySpinner);
		Backend.await(() -> types.getAdapter() != null);
		types.setSelection(2);
		set(a, R.id.item_name_et, "挑染");
		set(a, R.id.item_worth_et, "260");
		set(a, R.id.item_content_et, "含造型");
		a.findViewById(R.id.add_or_update).performClick();
		Backend.await(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
		JSONArray items = post("hair/app/item/userItems", "{\"userId\":\"h1001\",\"value\":{}}").getJSONArray("value");
		JSONObject i = items.getJSONObject(items.length() - 1);
		assertEquals("挑染 260 含造型 3", i.getString("itemName") + " " + i.getString("price") + " "
				+ i.getString("details") + " " + i.getString("itemType"));
	}

	@Test
	public void pickedWorkIsUploaded() throws Exception {
		File f = File.createTempFile("work", ".png");
		Files.write(f.toPath(), "picture".getBytes("UTF-8"));
		ProductionAddActivity a = Robolectric.setupActivity(ProductionAddActivity.class);
		a.findViewById(R.id.imageView_add).performClick();
		pick(a, f);
		a.findViewById(R.id.upload_sure).performClick();
		Backend.await(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
		JSONArray works = post("hair/app/hairdresserMessage", "{\"value\":{\"userId\":\"h1001\"}}").getJSONObject("value")
				.getJSONArray("productions");
		assertEquals(3, works.length());
		assertEquals("picture", read("test/" + works.getJSONObject(2).getString("url"), null));
	}

	@Test
	public void mapShowsThePlace() {
		Intent it = new Intent().putExtra("userName", "张磊")
				.putExtra("map_info", new LocationInfo("天津市", "南开区", "117.20", "39.10"));
		DresserMapActivity a = Robolectric.buildActivity(DresserMapActivity.class, it).setup().get();
		assertEquals("发型师：张磊\n所在地：天津市南开区\n经度：117.20\n纬度：39.10",
				((TextView) a.findViewById(R.id.map)).getText().toString());
		a.findViewById(R.id.map_info_exit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void paidOrderOpensPaySuccess() {
		Intent it = new Intent().putExtra("money", "150.00").putExtra("orderId", "o4").putExtra("num_key", 0);
		PayDemoActivity a = Robolectric.buildActivity(PayDemoActivity.class, it).setup().get();
		assertEquals("￥150.00", ((TextView) a.findViewById(R.id.product_price)).getText().toString());
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		a.findViewById(R.id.pay).performClick();
		Backend.await(a::isFinishing);
		assertEquals(PaySuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
