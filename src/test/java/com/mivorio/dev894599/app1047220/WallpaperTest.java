/*
 * Tests setting a photo as wallpaper from the grid and the viewer: the storage permission flow
 * with and without a rationale, saved copies in public Pictures and their numbered names, the
 * set-as chooser and its picker fallback, the success toast on a wallpaper change, and the
 * omission of wallpaper items on devices that block them.
 */
package com.mivorio.dev894599.app1047220;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Write access to shared storage, which the save path asks for.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Context context = RuntimeEnvironment.getApplication();

	private File saved(String name) {
		// Copies go into a fixed subfolder of public Pictures, and the file name tells which copy
		// it is.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Super Bike Wallpaper HD/" + name);
	}

	/** Checks that the activity offered the saved copy to "set as" apps, and that it holds that photo. */
	private void assertOffered(Activity activity, String name, int position) throws Exception {
		// The activity must have started a chooser that wraps ACTION_ATTACH_DATA, the set-as
		// action.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The URI is a content URI, so the receiving app reads the copy through a provider.
		assertEquals(ContentResolver.SCHEME_CONTENT, attach.getData().getScheme());
		// The saved file holds exactly the asset's bytes.
		assertArrayEquals(ShareTest.photo(position), ShareTest.read(new FileInputStream(saved(name))));
	}

	private static RecyclerView grid(Activity grid) {
		return (RecyclerView) grid.findViewById(R.id.recycler);
	}

	@Test
	public void wallpaperFromTheGridAndTheViewerSavesNumberedCopiesAndOffersThem() throws Exception {
		// Granted up front, so neither a dialog nor a request appears.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Activity grid = GalleryGridTest.launch(new PausedExecutorService());
		ShareTest.longPressMenu(grid(grid).findViewHolderForAdapterPosition(2).itemView, R.string.photo_context_menu_wallpaper);
		// The first copy takes the plain name.
		assertOffered(grid, "wallpaper.jpg", 2);

		Gallery221266_Content viewer = PhotoViewerTest.openFromGrid(1).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// The grid's copy still exists, so the viewer's copy gets the suffix 1.
		assertOffered(viewer, "wallpaper1.jpg", 1);
	}

	@Test
	public void rationaleOkAsksForStorageAndOnlyAGrantGoesOnToTheSet() throws Exception {
		Activity grid = GalleryGridTest.launch(new PausedExecutorService());
		// Robolectric now reports that a rationale is due, so a dialog comes before any request.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		ShareTest.longPressMenu(grid(grid).findViewHolderForAdapterPosition(0).itemView, R.string.photo_context_menu_wallpaper);

		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the app's explanation of the permission.
		assertEquals(context.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the OK click, which requests the permission.
		shadowOf(grid.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
		assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);

		// A denial saves nothing.
		grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(saved("wallpaper.jpg").exists());
		shadowOf(grid).getNextStartedActivity(); // the permission request itself
		// The same request code answered with a grant resumes the pending set for position 0.
		grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		// With nothing saved earlier in this test, the copy takes the plain name.
		assertOffered(grid, "wallpaper.jpg", 0);
	}

	@Test
	public void viewerRationaleCancelAsksNothingAndADenialSetsNothing() throws Exception {
		Gallery221266_Content viewer = PhotoViewerTest.openFromGrid(0).get();
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		// Cancel closes the rationale without asking for anything.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(viewer.getMainLooper()).idle();
		// No permission request was recorded.
		assertNull(shadowOf(viewer).getLastRequestedPermission());

		// Without a rationale due, the menu item requests the permission straight away.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
		viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// The denial leaves no saved file.
		assertFalse(saved("wallpaper.jpg").exists());
	}

	@Test
	public void withNoActivityForTheChooserThePickerFallbackRuns() throws Exception {
		// Granted up front, so the save runs at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		Gallery221266_Content viewer = PhotoViewerTest.openFromGrid(0).get();
		// checkActivities makes Robolectric throw ActivityNotFoundException for intents that
		// nothing resolves, so the set-as chooser cannot start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShareTest.longPressMenu(PhotoViewerTest.page(viewer, 0).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
		// The copy is saved before the offer fails.
		assertTrue(saved("wallpaper.jpg").exists());
		// The picker's chooser fails as well, so the failure toast from WallpaperHelper.openPicker
		// is what the user sees.
		assertEquals(context.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperSetToastShowsOnlyForAPendingSet() throws Exception {
		Activity grid = GalleryGridTest.launch(new PausedExecutorService());
		Gallery221266_Content viewer = PhotoViewerTest.openFromGrid(0).get();
		// The grid and the viewer must both react to wallpaper changes in the same way.
		for (Activity activity : new Activity[] {grid, viewer}) {
			ShadowToast.reset();
			// A change the app did not ask for shows no toast.
			context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(activity.getMainLooper()).idle();
			assertEquals(0, ShadowToast.shownToastCount());

			// Sets the private flag through reflection, as a started set would leave it.
			ReflectionHelpers.setField(activity, "wallpaperPending", true);
			context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			// Two broadcasts but one toast: the first broadcast must clear the flag.
			context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(activity.getMainLooper()).idle();
			assertEquals(1, ShadowToast.shownToastCount());
			// The toast is the success message.
			assertEquals(context.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void wallpaperItemsAreLeftOutWhereTheDeviceBlocksWallpapers() throws Exception {
		// A fresh RoboMenu each time, since onCreateOptionsMenu adds items to the menu it is
		// given.
		RoboMenu menu = new RoboMenu(context);
		PhotoViewerTest.openFromGrid(0).get().onCreateOptionsMenu(menu);
		// With the default manufacturer the wallpaper item is present.
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));

		// Reports the manufacturer that DeviceCapabilities.isWallpaperBlocked matches.
		ShadowBuild.setManufacturer("Amazon");
		menu = new RoboMenu(context);
		// A new viewer is built after the change.
		Gallery221266_Content viewer = PhotoViewerTest.openFromGrid(0).get();
		viewer.onCreateOptionsMenu(menu);
		// The wallpaper item is left out while sharing stays.
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
	}
}
