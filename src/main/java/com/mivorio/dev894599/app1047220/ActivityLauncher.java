/*
 * Starts the given intent straight from the passed activity through one static method. The class
 * is never instantiated, so callers only use launch.
 */
package com.mivorio.dev894599.app1047220;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities. The interstitial ad that would show first belongs to the ad
 * service, which this project does not hold.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
