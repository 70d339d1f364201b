/*
 * Keeps decoded asset drawables in a map keyed by asset path. On a miss, loadDrawable hands itself
 * to the given ImageLoadTask, and the task's onPostExecute calls put, so only later calls find the
 * drawable. Entries are never removed for the life of the instance.
 */
package com.mivorio.dev894599.app1047220;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache of loaded photos as drawables, by asset path. get(Context) is the app-wide one,
 * create(Context) a new one.
 */
public class CaptionSettings {

	/**
	 * Made on the first get call and kept for the process; the context argument is not read.
	 */
	private static CaptionSettings shared;

	/**
	 * In the shown callers both sides run on the main thread: loadDrawable from onCreateView and
	 * put from onPostExecute.
	 */
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

	private CaptionSettings() {
	}

	public static synchronized CaptionSettings get(Context context) {
		if (shared == null) {
			shared = new CaptionSettings();
		}
		return shared;
	}

	public static CaptionSettings create(Context context) {
		return new CaptionSettings();
	}

	/**
	 * Returns the cached drawable, or returns null after starting the task, which stores what it
	 * loads here.
	 */
	public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null) {
			// Every miss executes the task passed in. An AsyncTask runs only once, so each call
			// needs a fresh task, and two misses on one path before the first load ends decode it
			// twice.
			task.execute(this);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
