/*
 * Reads the position passed to an activity in its intent, where -1 means none was given.
 */
package com.mivorio.dev894599.app1047220;

import android.app.Activity;

public final class IndexResolver {

	private IndexResolver() {
	}

	/**
	 * The "index_position" extra of the intent that opened the activity, or -1 without one.
	 */
	public static int resolveIndex(Activity activity) {
		return activity.getIntent().getIntExtra("index_position", -1);
	}
}
