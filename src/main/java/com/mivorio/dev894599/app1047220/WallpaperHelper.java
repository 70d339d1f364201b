/*
 * Gathers static checks and one action for the wallpaper paths: whether shared storage can take a
 * saved copy, whether the system picker may be offered, and opening that picker with a toast when
 * nothing can take it.
 */
package com.mivorio.dev894599.app1047220;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

/**
 * The wallpaper routes beside WallpaperManager. Asked without a Context.
 */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/**
	 * Whether the "set as" route can be used: it saves the photo into public Pictures first, so
	 * it needs mounted external storage.
	 */
	public static boolean isAttachable() {
		// Only the exact mounted state passes; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Whether the system's wallpaper picker can be offered: the home app serves
	 * ACTION_SET_WALLPAPER wherever the device lets apps set the wallpaper.
	 */
	public static boolean isPickerAvailable() {
		// Delegates to the manufacturer check, so it needs no Context.
		return !DeviceCapabilities.isWallpaperBlocked();
	}

	/**
	 * Offers the system's wallpaper picker in a chooser; shows the failure toast when nothing can
	 * take it.
	 */
	public static void openPicker(Activity activity) {
		try {
			// createChooser wraps the intent so the user picks among the apps that handle it.
			activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
		} catch (ActivityNotFoundException e) {
			// Reached when no activity resolves the chooser; the user sees the failure message
			// instead of a crash.
			Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
}
