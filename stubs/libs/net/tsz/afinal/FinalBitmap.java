// Stand-in for the afinal image library: display hands the load on to the project's ImageLoader
// (file cache, then network) and sets the bitmap on the ImageView on the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;

public class FinalBitmap {
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final ImageView view, String url) {
		ImageLoader.getInstance().loadFileImage(url, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any other message is dropped, so the view keeps its old image, where afinal can
				// show a configured failure image.
				if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {
					view.setImageBitmap((Bitmap) msg.obj);
				}
			}
		});
	}
}
