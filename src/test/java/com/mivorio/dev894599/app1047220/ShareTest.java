/*
 * Follows a share from the grid's long-press menu, and from the viewer's options and context
 * menus, to the bytes a receiving app would read. The helpers read asset photos and pick context
 * menu items by title, and the wallpaper tests reuse them.
 */
package com.mivorio.dev894599.app1047220;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final Context context = RuntimeEnvironment.getApplication();

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 4096-byte chunks until read returns -1; a short read writes only its n bytes.
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		// Closes the stream it was given, so callers do not close it themselves.
		in.close();
		return out.toByteArray();
	}

	/** The bytes of that photo in assets. */
	static byte[] photo(int position) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// The file name at that position in the photo list, under the gallery's asset folder.
		String file = context.getResources().getStringArray(R.array.Gallery221266_photo_files)[position];
		return read(context.getAssets().open("Gallery221266/gallery_0/" + file));
	}

	/** The stream that the chooser's ACTION_SEND carries, as the receiving app reads it. */
	private byte[] shared(Intent chooser, String type) throws IOException {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual ACTION_SEND in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(type, send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading through the content resolver goes through the app's provider, as another app
		// would.
		return read(context.getContentResolver().openInputStream(stream));
	}

	@Test
	public void shareFromTheGridsLongPressMenuServesThatPhoto() throws Exception {
		Activity grid = GalleryGridTest.launch(new PausedExecutorService());
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		// Two positions, so the shared URI must follow the pressed cell.
		for (int position : new int[] {0, 2}) {
			longPressMenu(recycler.findViewHolderForAdapterPosition(position).itemView, R.string.photo_context_menu_share);
			String asset = "Gallery221266/gallery_0/" + context.getResources().getStringArray(R.array.Gallery221266_photo_files)[position];
			Intent chooser = shadowOf(grid).getNextStartedActivity();
			// The URI's authority is FileAssetProvider's class name, and its path is the asset
			// path.
			assertEquals(Uri.parse("content://com.mivorio.dev894599.app1047220.provider.FileAssetProvider/" + asset),
					((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
			// The grid shares as image/jpeg with the exact asset bytes.
			assertArrayEquals(photo(position), shared(chooser, "image/jpeg"));
		}
	}

	/** Long-presses the view and picks the item with that title from its context menu. */
	static void longPressMenu(View view, int titleResId) {
		// Robolectric shows the context menu as an AlertDialog whose adapter lists the MenuItems.
		view.performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		String title = menu.getContext().getString(titleResId);
		// Matching by title rather than index keeps the helper independent of item order.
		for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++) {
			if (title.equals(((MenuItem) shadowOf(menu).getAdapter().getItem(i)).getTitle().toString())) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		// Fails the test when the menu lacks the item.
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void shareFromTheViewersOptionsAndContextMenusServesThatPagesPhoto() throws Exception {
		Gallery221266_Content viewer = PhotoViewerTest.openFromGrid(1).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The receiving app can open the stream only because the intent grants read permission on
		// it.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(photo(1), shared(chooser, "image/*"));

		viewer.pager.setCurrentItem(0);
		// The photo view of page 0 has its own context menu, registered by the fragment.
		longPressMenu(PhotoViewerTest.page(viewer, 0).findViewById(R.id.photo), R.string.photo_context_menu_share);
		// The context menu shares the photo of the page it came from.
		assertArrayEquals(photo(0), shared(shadowOf(viewer).getNextStartedActivity(), "image/*"));
	}

	@Test
	public void shareFromTheViewersOptionsMenuStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
		Gallery221266_Content viewer = PhotoViewerTest.openFromGrid(1).get();
		File files = viewer.getFilesDir();
		// Deleting the children first lets the directory itself be deleted.
		for (File file : files.listFiles()) {
			file.delete();
		}
		// A plain file now takes the directory's place, so copying the photo into the files
		// directory fails.
		assertTrue(files.delete() && files.createNewFile());
		shadowOf(viewer).clickMenuItem(R.id.share);
		// A failed copy must start no chooser.
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}
}
