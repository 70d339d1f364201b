/*
 * Stand-in for the ad service's banner, which this project does not hold: it lets the screens run
 * and shows no ad.
 */
package com.mivorio.dev894599.app1047220;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

	private AdBanner() {
	}

	public static void attachTo(Activity activity, LinearLayout adLayout) {
	}

	public static void load(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
	}
}
