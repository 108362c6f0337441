package com.prirara.mfxm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test support: the in-process stub server and waiting for answers that reach the main looper. */
public final class Backend {
	private Backend() {
	}

	/** Starts the stub server once per JVM and points the mfxm.server setting at it. */
	public static String start() {
		return StubServer.startShared();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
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
