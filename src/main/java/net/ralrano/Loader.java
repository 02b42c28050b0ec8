package net.ralrano;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads row icons off the main thread and keeps them in memory. A view gets its image only while
 * its tag still holds the URL, so a recycled row never shows another row's icon.
 */
public class Loader {
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	public Loader(Context context) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) return;
					cache.put(url, bitmap);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("Loader", url + " : " + e);
				}
			}
		});
	}
}
