/*
 * Shows one pager page. newInstance packs the path, the texts and the caption flag into the
 * arguments. onCreateView loads the photo through the image cache and applies the stored flag, and
 * setCaptionsVisible updates both the arguments and any live views. Because the flag lives in the
 * arguments, pages made later or after recreation start in the current state.
 */
package com.mivorio.dev894599.app1047220;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo from assets with its title and caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {

	/**
	 * Argument keys; setCaptionsVisible writes the caption flag back into the same bundle, so it
	 * outlives the view.
	 */
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
	/**
	 * Fade length in milliseconds, as AlphaAnimation.setDuration expects.
	 */
	private static final long FADE_DURATION = 300;

	/** Gone after recreation; the app-wide cache serves then. */
	private CaptionSettings imageCache;

	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionSettings imageCache) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

		String assetPath = args.getString(ARG_ASSET_PATH);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// Tagged before the load so that ImageLoadTask can check, on completion, that the view
		// still wants this path.
		photo.setTag(assetPath);
		if (imageCache == null) {
			imageCache = CaptionSettings.get(getActivity());
		}
		// A hit returns the drawable at once; a miss starts the task and returns null, leaving the
		// view empty until onPostExecute.
		BitmapDrawable image = imageCache.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
		if (image != null) {
			photo.setImageDrawable(image);
			// Clearing the tag on a hit means no load task will later set a drawable on this view.
			photo.setTag(null);
		}
		// Gallery221266_Content builds the photo's context menu
		getActivity().registerForContextMenu(photo);

		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(args.getString(ARG_TITLE));
		captionView = (TextView) view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// animate is false so a newly made page appears in its state without fading.
		setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped with the view so setCaptionsVisible touches only live views; a null titleView
		// then means there is no view.
		titleView = null;
		captionView = null;
	}

	/**
	 * Hides or shows the title and caption, fading when animate is true. Without a view yet, the
	 * state is kept for when it is made.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		// Needs the arguments that newInstance sets; the write lets onCreateView restore the state
		// later.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		// Both views are set and cleared together, so checking titleView covers both.
		if (titleView != null) {
			showCaption(titleView, visible, animate);
			showCaption(captionView, visible, animate);
		}
	}

	private static void showCaption(View view, boolean visible, boolean animate) {
		if (animate) {
			// Fade-in runs alpha from 0 to 1 and fade-out from 1 to 0.
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(FADE_DURATION);
			view.startAnimation(fade);
		}
		// INVISIBLE rather than GONE keeps the texts' space in the layout, so toggling captions
		// moves nothing else.
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
