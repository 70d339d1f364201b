/*
 * Serves as the miss path of CaptionSettings.loadDrawable: execute receives the cache,
 * doInBackground decodes the asset, and onPostExecute stores and shows the result on the main
 * thread.
 */
package com.mivorio.dev894599.app1047220;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, stores it in the cache that started the task, and sets it
 * on the view only while the view's tag still equals the path.
 */
public class ImageLoadTask extends AsyncTask<CaptionSettings, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String path;
	private final Resources resources;
	private CaptionSettings cache;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
		// Resources are taken here, on the constructing thread, so the background step never
		// touches the view.
		this.resources = imageView.getResources();
	}

	@Override
	protected BitmapDrawable doInBackground(CaptionSettings... caches) {
		// Kept for onPostExecute; only the first argument is used.
		cache = caches[0];
		try (InputStream in = resources.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data it cannot decode, and a missing asset throws
			// IOException; both end as null.
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A failed load caches nothing, so the next loadDrawable for the path starts another task.
		if (drawable != null) {
			cache.put(path, drawable);
			// A view tagged for another path, or untagged after a cache hit, keeps its image,
			// though the cache still gains this one.
			if (path.equals(imageView.getTag())) {
				imageView.setImageDrawable(drawable);
			}
		}
	}
}
