/*
 * Answers device questions from static Build fields alone, so callers need no Context.
 */
package com.mivorio.dev894599.app1047220;

import android.os.Build;

/**
 * What the device allows, told from android.os.Build so that it can be asked without a Context.
 */
public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/**
	 * Whether the device lets no app set its wallpaper, as on Amazon's Fire devices.
	 */
	public static boolean isWallpaperBlocked() {
		// The constant is the receiver, so a null manufacturer yields false, and letter case is
		// ignored.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
