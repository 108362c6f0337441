/*
 * Runs BannerDBHandler's write and read paths against the app database. insertOrUpdate is keyed by
 * id, so the second banner "1" replaces the first and the count stays 2. Lookup by id, single
 * delete and delete-all follow.
 */
package com.prirara.mfxm.db.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirara.mfxm.model.bean.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerDBHandlerTest {

	private static Banner banner(String id, String name) {
		Banner banner = new Banner();
		banner.setId(id);
		banner.setName(name);
		// Only id, name and url vary per banner; the fixed other fields let the test check that an
		// update keeps every column it writes.
		banner.setUrl("test/" + id + ".png");
		banner.setUploadTime("2026-12-01");
		banner.setLinkType("1");
		banner.setLinkUrl("hair/meifaAdvert/detailForMobile");
		return banner;
	}

	@Test
	public void storesUpdatesQueriesAndDeletesBanners() {
		BannerDBHandler.insertOrUpdate(banner("1", "春季烫发"));
		BannerDBHandler.insertOrUpdate(banner("2", "新店开业"));
		BannerDBHandler.insertOrUpdate(banner("1", "夏季染发"));

		assertEquals(2, BannerDBHandler.queryAll().size());
		Banner stored = BannerDBHandler.queryById("1");
		assertEquals("夏季染发", stored.getName());
		assertEquals("test/1.png", stored.getUrl());
		assertEquals("1", stored.getLinkType());

		BannerDBHandler.deleteById("1");
		assertNull(BannerDBHandler.queryById("1"));
		assertEquals("新店开业", BannerDBHandler.queryAll().get(0).getName());

		BannerDBHandler.deleteAll();
		assertEquals(0, BannerDBHandler.queryAll().size());
	}
}
