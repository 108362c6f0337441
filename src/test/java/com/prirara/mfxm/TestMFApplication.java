/*
 * Resets shared test state before the real application setup runs, so onCreate starts from new
 * singletons. The checked exception is rethrown unchecked because onCreate cannot declare it.
 */
package com.prirara.mfxm;

/** Robolectric takes this (Test + the manifest's application name) as each test's application. */
public class TestMFApplication extends MFApplication {
	@Override
	public void onCreate() {
		try {
			Backend.fresh();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
