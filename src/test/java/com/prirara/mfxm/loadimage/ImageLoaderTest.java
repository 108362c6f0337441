/*
 * Checks ImageLoader's path for a server image. The first load downloads it, shows it and writes a
 * cache file named by FileUtils.getFileName. A later load of the same URL is served from that
 * file. load wraps one request and waits for its success message.
 */
package com.prirara.mfxm.loadimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.prirara.mfxm.Backend;
import com.prirara.mfxm.R;
import com.prirara.mfxm.net.Urls;
import com.prirara.mfxm.utils.BitmapUtils;
import com.prirara.mfxm.utils.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	@BeforeClass
	public static void server() {
		Backend.start();
	}

	/** Downloaded from the server into the ImageView and the file cache; the next load reads the file. */
	@Test
	public void downloadThenFileCache() {
		String url = Urls.URL_IMAGE_LOAD + "seed/head_h1001.png";
		Bitmap first = load(url);
		// The served image is expected to be 48 pixels wide, which tells a download apart from the
		// file written below.
		assertEquals(48, first.getWidth());
		File cached = new File(FileUtils.APP_IMAGE_PATH, FileUtils.getFileName(url));
		assertTrue(cached.isFile());

		// Overwrites the cache file with a 3 by 3 PNG, so a width of 3 on the next load shows it
		// came from the file and not the server.
		FileUtils.saveImageToFile(FileUtils.APP_IMAGE_PATH, cached.getName(),
				BitmapUtils.bitmapToPNGBytes(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888)));
		assertEquals(3, load(url).getWidth());
	}

	/** A name without an extension is downloaded and kept in the file cache under that name. */
	@Test
	public void nameWithoutExtension() {
		assertEquals(48, load(Urls.URL_IMAGE_LOAD + "seed/head_h1002").getWidth());
		// There is no dot after the last slash, so getFileName keeps the whole last segment as the
		// file name.
		assertTrue(new File(FileUtils.APP_IMAGE_PATH, "head_h1002").isFile());
	}

	private static Bitmap load(String url) {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final Bitmap[] got = new Bitmap[1];
		// The handler belongs to the test thread's looper, which is the main looper under
		// Robolectric, so the idling in Backend.await delivers the message.
		ImageLoader.getInstance().loadImage(view, R.drawable.head, url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
					got[0] = (Bitmap) msg.obj;
					view.setImageBitmap(got[0]);
				}
			}
		});
		Backend.await(() -> got[0] != null);
		// The loader's message must carry the very bitmap that is now in the view.
		assertSame(got[0], ((BitmapDrawable) view.getDrawable()).getBitmap());
		return got[0];
	}
}
