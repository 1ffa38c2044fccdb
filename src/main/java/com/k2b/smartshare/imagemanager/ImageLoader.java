package com.k2b.smartshare.imagemanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * public class ImageLoader Downloads images in the background, keeps them in the FileCache and
 * sets them on their ImageView. When a view is given another url before its download ends (a
 * recycled list row), only the url it was given last is shown.
 */
public class ImageLoader {

	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	/**
	 * public void DisplayImage(String url, ImageView imageView) Shows the image at url in the
	 * view; an empty url leaves the view as it is.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			imageViews.remove(imageView);
			return;
		}
		imageViews.put(imageView, url);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * The cached file when there is one, else the downloaded one; null when neither decodes.
	 */
	private Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			try {
				OutputStream os = new FileOutputStream(f);
				try {
					Utils.CopyStream(is, os);
				} finally {
					os.close();
				}
			} catch (RuntimeException e) {
				// Drop the incomplete copy so a later call downloads it again
				f.delete();
				throw e;
			} finally {
				is.close();
				conn.disconnect();
			}
			return BitmapFactory.decodeFile(f.getAbsolutePath());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
