/*
 * Launches the app as the home screen would, then checks the grid's title, cell count, insets,
 * square thumbnail sizes and decoded images, and that the Glide module is registered. launch is
 * shared with the viewer, share and wallpaper tests, which all start from the grid.
 */
package com.mivorio.dev894599.app1047220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the manifest's launcher activity, as the home screen would. */
	static Activity launch(PausedExecutorService loads) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Set before the activity is built, so every AsyncTask it starts waits on the paused
		// executor until the test runs it.
		ShadowPausedAsyncTask.overrideExecutor(loads);
		// The launcher class comes from the manifest's launch intent, not from a name in the test.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void startShowsEveryPhotoAsSquareThumbnailInColumnsThatFillTheWidth() throws Exception {
		PausedExecutorService loads = new PausedExecutorService();
		Activity grid = launch(loads);
		assertEquals(context.getString(R.string.Gallery221266_activity_title), grid.getTitle().toString());

		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		String[] files = context.getResources().getStringArray(R.array.Gallery221266_photo_index_files);
		assertEquals(files.length, recycler.getAdapter().getItemCount());
		// runAll decodes the queued thumbnails, and idling the main looper then delivers each
		// onPostExecute.
		loads.runAll();
		shadowOf(grid.getMainLooper()).idle();

		int columns = ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
		int width = grid.getWindowManager().getDefaultDisplay().getWidth();
		for (int i = 0; i < files.length; i++) {
			View cell = recycler.findViewHolderForAdapterPosition(i).itemView;
			// The left inset is 4 dp truncated to pixels, the same rounding GridSpacingDecoration
			// uses.
			assertEquals((int) (4 * grid.getResources().getDisplayMetrics().density), recycler.getLayoutManager().getLeftDecorationWidth(cell));
			ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
			// Each thumbnail is a square one column wide: a 1080-pixel screen in 3 columns gives
			// 360.
			assertEquals(width / columns, thumbnail.getLayoutParams().width);
			assertEquals(width / columns, thumbnail.getLayoutParams().height);
			InputStream photo = context.getAssets().open("Gallery221266/gallery_0/" + files[i]);
			// Pixel-equal to a fresh decode of the same asset, so each cell shows its own photo.
			assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(photo)));
		}
		// Besides needing more than one column, the columns must cover the width to within fewer
		// pixels than there are columns: 1080 over 7 gives 154 each and 2 left over.
		assertTrue(columns > 1 && width - columns * (width / columns) < columns);
	}

	@Test
	public void glideAppliesTheAppsModule() {
		boolean found = false;
		// ManifestParser reads the Glide modules declared as manifest meta-data.
		for (GlideModule module : new ManifestParser(context).parse()) {
			// Once any module matches, the or-assignment keeps found true.
			found |= module instanceof GlideConfiguration;
		}
		assertTrue(found);
	}
}
