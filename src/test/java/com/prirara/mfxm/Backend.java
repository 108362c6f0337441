/*
 * Provides helpers shared by the Robolectric tests: starting StubServer, resetting static state
 * between tests, sending fixture requests straight over HTTP, and pumping the main looper until an
 * asynchronous result shows up.
 */
package com.prirara.mfxm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.prirara.mfxm.db.handler.DBHandler;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import stubserver.StubServer;

/** Test support: the in-process stub server and waiting for answers that reach the main looper. */
public final class Backend {
	private Backend() {
	}

	/** Starts the stub server once per JVM and points the mfxm.server setting at it. */
	public static String start() {
		return StubServer.startShared();
	}

	/**
	 * Clears what would outlive a test's application in this JVM (TestMFApplication calls it for every
	 * test): the singletons holding an earlier application, the stand-ins' requests and answers, the
	 * stub server's state.
	 */
	static void fresh() throws Exception {
		// These static singleton fields are nulled by reflection, so their getters build new
		// instances bound to the current test's application.
		for (Field f : new Field[] {AccountManager.class.getDeclaredField("mManager"),
				ConnectionManager.class.getDeclaredField("mManager"), DBHandler.class.getDeclaredField("mDBHandler")}) {
			f.setAccessible(true);
			f.set(null, null);
		}
		IWXAPI.lastReq = null;
		PayTask.setNextResult(null);
		StubServer.resetShared();
	}

	/** POSTs value for the seed customer straight to the stub server (fixtures and checks). */
	public static JSONObject post(String path, String value) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mfxm.server") + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// value is spliced in as raw JSON, so callers pass JSON text such as a quoted string
			// or an object. The body is form-encoded under the json key and always carries userId
			// c2001.
			out.write(("json={\"userId\":\"c2001\",\"value\":" + value + "}").getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// response body.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// Runs queued main-thread messages, such as handler callbacks posted by background
				// work, before each check.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				// The condition is checked before the deadline, so a result that appears on the
				// last poll still counts.
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
