/*
 * Tests the viewer as reached from the grid: opening at the tapped photo, paging, the caption
 * toggle across live, later and recreated pages, and Up back to the grid. openFromGrid and page
 * are reused by the share and wallpaper tests.
 */
package com.mivorio.dev894599.app1047220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	/** Opens the viewer as a tap on that thumbnail of the launched grid does. */
	static ActivityController<Gallery221266_Content> openFromGrid(int position) throws Exception {
		// A fresh paused executor keeps thumbnail loads from running; only the grid's views matter
		// here.
		Activity grid = GalleryGridTest.launch(new PausedExecutorService());
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		// Robolectric records the started intent instead of opening anything.
		recycler.findViewHolderForAdapterPosition(position).itemView.performClick();

		Intent opened = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery221266_Content.class.getName(), opened.getComponent().getClassName());
		// Building from the recorded intent passes its extras, such as index_position, to the
		// viewer.
		return Robolectric.buildActivity(Gallery221266_Content.class, opened).setup();
	}

	static View page(Gallery221266_Content viewer, int position) {
		// Reaches the adapter's stored reference to the page fragment at that position; the page
		// must already have been made.
		Fragment fragment = viewer.adapter.fragmentRefs.get(position).get();
		return fragment.getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static boolean captionsShown(View page) {
		return page.findViewById(R.id.title).getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tapOnThumbnailOpensViewerAtThatPhotoAndSwipeShowsAnother() throws Exception {
		Gallery221266_Content viewer = openFromGrid(1).get();
		assertEquals(1, viewer.getIntent().getIntExtra("index_position", -1));
		assertEquals(1, viewer.pager.getCurrentItem());
		// The title and caption of the second photo come from the app's resources.
		assertEquals("Green", text(page(viewer, 1), R.id.title));
		assertEquals("A plain green photo.", text(page(viewer, 1), R.id.caption));

		viewer.pager.setCurrentItem(2);
		// Idling lets the pager create the new page before it is read.
		shadowOf(viewer.getMainLooper()).idle();
		assertEquals("Blue", text(page(viewer, 2), R.id.title));
		assertEquals("A plain blue photo.", text(page(viewer, 2), R.id.caption));
	}

	@Test
	public void captionsToggleReachesLivePagesLaterPagesAndRecreation() throws Exception {
		ActivityController<Gallery221266_Content> controller = openFromGrid(0);
		Gallery221266_Content viewer = controller.get();
		// Captions start shown on the first page.
		assertTrue(captionsShown(page(viewer, 0)));

		shadowOf(viewer).clickMenuItem(R.id.captions);
		// Page 1 already exists beside page 0 under the pager's default offscreen limit of one, so
		// the toggle must reach a page that is built but not shown.
		assertTrue(!captionsShown(page(viewer, 0)) && !captionsShown(page(viewer, 1)));

		viewer.pager.setCurrentItem(2);
		shadowOf(viewer.getMainLooper()).idle();
		// Page 2 is made after the toggle and must start hidden.
		assertTrue(!captionsShown(page(viewer, 2)));

		// Recreation rebuilds the activity and its fragments, and the hidden state must come back.
		viewer = controller.recreate().get();
		shadowOf(viewer.getMainLooper()).idle();
		assertTrue(!captionsShown(page(viewer, viewer.pager.getCurrentItem())));

		// Toggling again after recreation shows the captions, so the restored state and the toggle
		// agree.
		shadowOf(viewer).clickMenuItem(R.id.captions);
		assertTrue(captionsShown(page(viewer, viewer.pager.getCurrentItem())));
	}

	@Test
	public void upReturnsToTheGrid() throws Exception {
		Gallery221266_Content viewer = openFromGrid(0).get();
		// The Up arrow is shown because a parent activity resolves for the viewer.
		assertTrue((viewer.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

		shadowOf(viewer).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Gallery221266.class.getName(), up.getComponent().getClassName());
		// CLEAR_TOP returns to the existing grid instead of stacking a new one, and the viewer
		// finishes.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(viewer.isFinishing());
	}
}
