/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, share it, or set it as
 * wallpaper. onCreate sizes square thumbnails from the display and hands them to PhotoGridAdapter,
 * whose view holders report taps through onItemClick and build a context menu; each menu item's id
 * is the adapter position and its group id picks the action. Setting wallpaper first checks
 * external storage permission and keeps the position in pendingIndex until
 * onRequestPermissionsResult picks it up again. It then either streams the asset to
 * WallpaperManager, or copies it to public Pictures, registers it with MediaStore and offers an
 * ATTACH_DATA chooser. wallpaperPending is raised before a direct set, and WallpaperReceiver
 * clears it and shows a success toast when the system broadcasts the wallpaper change.
 */
package com.mivorio.dev894599.app1047220;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery221266 extends MivorioActivity implements ItemClickListener {

	/**
	 * Evaluated once when the class loads and shared by every instance; it gates the wallpaper
	 * menu entry, the group-1 action and both wallpaper paths.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperBlocked();
	/**
	 * Always true here; it gates the share menu entry and the group-3 action, and together with
	 * wallpaperEnabled decides whether holders get a context menu at all.
	 */
	private static boolean shareEnabled = true;
	private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

	/**
	 * Inner class so it reads and resets the owning activity's wallpaperPending; a wallpaper
	 * change broadcast while no direct set is pending produces no toast.
	 */
	class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending)
			{
				// Toast the message
				Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();
				wallpaperPending = false;
			}
		}
	}

	// Index resolved from the parent activity when not set
	int currentIndex = -1;

	private int lastIndex = -1;
	/**
	 * True only between a direct WallpaperManager.setStream call and the change broadcast that
	 * follows; an IOException during the set lowers it again.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Side length in pixels of each square thumbnail, and the grid's column count; both are set in
	 * onCreate and stay 0 if the layout has no recycler view.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

	// Layout styles:
    // 
    // 0: Linear
    // 1: Grid (default)
	private int layoutType = 1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoGridAdapter adapter;
	/**
	 * Request code reused by the rationale dialog when it asks for permission; set to 2 to match
	 * the case handled in onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	/**
	 * Position chosen from the context menu, kept across the asynchronous permission request so
	 * setWallpaper can be called with it afterwards.
	 */
	private int pendingIndex;

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only while the helper reports the "material" theme active.
        return activityHelper.isThemeActive(this, "material");
    }

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery221266_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	// Called from onCreate, before title is set
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register for wallpaper event
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Stays registered for the activity's whole life, through pause and stop, and is removed
		// only in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		// Try to look up parent-based index if not set
		if (currentIndex == -1) {
			currentIndex = IndexResolver.resolveIndex(this);
		}

		// Set the toolbar title
        setToolbarTitle(R.string.Gallery221266_activity_title);

		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {

			final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();

			// Starts from a third of the shorter side, then fits a whole number of columns across
			// the width. For 1000x2000: min(333, 666) = 333, 1000/333 = 3, and since 3 < 3.003 one
			// column is added, giving 4 columns of 1000/4 = 250 px. For 1080x1920 the division is
			// exact, so 3 columns of 360 px.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// This prevents thumbnails from going larger to fill the space
			if (columnCount < (double)display.getWidth() / (double)thumbnailSize)
			{
				columnCount += 1;
			}
			// Recomputed from the final column count so the columns span the width; integer
			// division can leave a few pixels over.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// Specify a linear / grid layout manager.
			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				// 0 (linear as default)
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// Gets the final thumbnail size, so each holder's image view is laid out as a square
			// of that size, and this activity as the click listener.
			adapter = new PhotoGridAdapter(this, thumbnailSize, this);

			// Add spacing for non-linear layouts
			if (layoutType == 1)
			{
				float offset = 4.0f;
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, offset));
			}

			recyclerView.setAdapter(adapter);
		}

		// Also called from onDelayedAdLoad with the same container.
		AdBanner.attachTo(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; without it the receiver would stay
		// registered after the activity is gone.
		super.onDestroy();

		// Unregister the wallpaper receiver
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBanner.attachTo(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		// The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu; -1
		// means the holder had no position, so the base class handles it.
		final int position = item.getItemId();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		// Group ids come from onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is
		// accepted but does nothing.
		switch (item.getGroupId())
		{
			case 1:
				if (wallpaperEnabled) {
					// Stored before the permission check so the rationale dialog and
					// onRequestPermissionsResult both work with the same request code and
					// position.
					permissionRequestCode = 2;
					pendingIndex = position;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							String message = getString(R.string.file_save_permission_request);
							// Shared by both buttons; only the positive one requests permission,
							// so cancel leaves the wallpaper unset with no further callback.
							DialogInterface.OnClickListener rationaleClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {

										//Prompt the user once explanation has been shown
										ActivityCompat.requestPermissions(Gallery221266.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(message)
							.setPositiveButton(android.R.string.ok, rationaleClickListener)
							.setNegativeButton(android.R.string.cancel, rationaleClickListener)
							.create()
							.show();
						} else {
							// Uses the literal 2, the same value as permissionRequestCode, so the
							// result arrives in the case-2 branch of onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						// Permission is already held, so the wallpaper is set straight away.
						setWallpaper(pendingIndex);
					}
				}
				break;

			case 2:
				break;

			case 3:
				if (shareEnabled) {
					// Stays null when the photo path is empty, in which case no chooser is
					// launched.
					Intent intent = null;

					if (shareEnabled) {
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoPath = getPhotoPath(position);
						if (photoPath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev894599.app1047220.provider.FileAssetProvider" + "/" + photoPath));
							intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
					}

					if (intent != null) {
						startActivity(intent);
					}
				}
				break;

			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[],
										   int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// pendingIndex still holds the position recorded in onContextItemSelected; on
					// denial or cancel nothing happens.
					setWallpaper(pendingIndex);
				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps a grid position to an asset path by indexing the photo_files array with the same
	 * position the adapter uses for its thumbnail array. An empty entry yields an empty path, and
	 * callers check for that before using the path.
	 */
	private String getPhotoPath(int position) {
		String photoPath = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery221266_photo_files);
		if (photoFiles[position] != "") {
			photoPath = "Gallery221266/gallery_0/" + photoFiles[position];
		}

		return photoPath;
	}

	@SuppressLint("NewApi")
	private void setWallpaper(int position) {

		if (wallpaperEnabled) {

			// Streams the asset straight into WallpaperManager only below GINGERBREAD when
			// WallpaperHelper reports it cannot attach. Every other case goes through the
			// ATTACH_DATA chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isAttachable()) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// try-with-resources closes the asset stream whether setStream succeeds or
					// throws.
					try (InputStream is = getResources().getAssets().open(photoPath)) {
						// Raised before setStream so the receiver finds it set when the change
						// broadcast arrives.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException e) {

						// Cancel the pending wallpaper set
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				attachWallpaper(position);
			}
		}
	}

	/**
	 * Copies the asset to public Pictures, finds or creates its MediaStore entry, and offers it
	 * through an ATTACH_DATA chooser. If no activity handles the chooser, it falls back to the
	 * wallpaper picker, then to a direct WallpaperManager set.
	 */
	private void attachWallpaper(int position) {

		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				Uri imageUri = saveImageToGallery(position, wallpaperEnabled);
				Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));

				if (mediaUri != null) {

					// Create an ATTACH_DATA intent and wrap it in a chooser
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					// Add the MIME type
					intent.putExtra("mimeType", "image/*");
					// Set the required flag(s)
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// Add the new task flag
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {

						// Fall back to the wallpaper picker if available
						if (WallpaperHelper.isPickerAvailable()) {
							WallpaperHelper.openPicker(this);
						} else {
							// Fall back to the basic wallpaper API
							try {
								// This try only catches NullPointerException; an IOException from
								// the asset is handled by the inner catch, which shows the same
								// failure toast as setWallpaper.
								if (photoPath != "") {
									try (InputStream is = getResources().getAssets().open(photoPath)) {
										wallpaperPending = true;
										WallpaperManager.getInstance(this).setStream(is);
										getActivityTitleForAnalytics();
									} catch (IOException ex) {

										// Cancel the pending wallpaper set
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException exc) {
								// Everything fails
							}
						}
					}
				}
			}
		}
	}

	private static Uri findMediaUri(Context context, File imageFile) {
		final String filePath = imageFile.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			final int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		return null;
	}

	private Uri saveImageToGallery(int position, boolean isWallpaper) {

		final String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			Uri uri = Uri.parse(photoPath);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				String fileType = filename;
				String extension = filename.substring(filename.lastIndexOf("."));
				if (isWallpaper) {
					if ((filename != null) && (!"".equals(filename))) {
						fileType = "wallpaper";
						extension = filename.substring(filename.lastIndexOf("."));
					} else {
						// Default to a .jpg wallpaper
						fileType = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if ((filename == null) || ("".equals(filename))) {
						fileType = "image";
						extension = ".jpg";
					}
				}

				File path;
				// getExternalStoragePublicDirectory exists from FROYO on; older releases build the
				// same Pictures sub-folder path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Super Bike Wallpaper HD");
				} else {
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Super Bike Wallpaper HD");
				}
				if (!path.exists()) {
					// Creates the folder and any missing parents, which uniqueFileUrl expects to
					// exist.
					path.mkdirs();
				}

				String fileUrl = path.getAbsolutePath();
				if (fileUrl != null) {
					fileUrl = uniqueFileUrl(fileUrl, fileType, extension);
				}

				File outputFile = null;
				Uri outputUri = null;

				if (fileUrl != null) {
					outputUri = Uri.parse(fileUrl);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}

				if (outputFile != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyStream(afd, outputFile);

						// Cause the device image catalog to update
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));

					} catch (IOException e) {
						e.printStackTrace();
						// No file is left for findMediaUri to register and offer.
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return outputUri;
			}
		}

		// On failure, return a null URI
		return null;
	}

	private static String uniqueFileUrl(String basePath, String fileName, String extension) {

		// Expects sub-dir to already exist
		String baseFilename = fileName;
		int uniqueifier = 0;

		fileName = baseFilename + extension;
		File target = new File(basePath, fileName);
		while (target.exists())
		{
			uniqueifier ++;
			fileName = baseFilename + String.valueOf(uniqueifier) + extension;
			target = new File(basePath, fileName);
		}

		String fullName = "file://" + basePath + File.separator + fileName;
		return fullName;
	}

	/**
	 * Copies the whole asset in 8 KB chunks through buffered streams. Failures are printed and
	 * rethrown to the caller; both streams are closed in finally, and a failure while closing is
	 * also rethrown.
	 */
	private static void copyStream(AssetFileDescriptor afd, final File file) throws IOException {

		InputStream in = null;
		OutputStream out = null;

		try {

			byte[]  buffer = new byte[8192];

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			int bytesRead = 0;
			// read returns -1 at end of stream; only bytesRead bytes are written, so a short final
			// chunk is copied exactly.
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException ie) {
			ie.printStackTrace();
			throw ie;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Serves one square thumbnail per entry of the photo_index_files array, fetching drawables
	 * through the object returned by CaptionSettings.get.
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;

		private CaptionSettings imageCache = null;
		private ItemClickListener listener;

		int arrayResId = R.array.Gallery221266_photo_index_files;

		Resources resources;

		String[] photoFiles;
		private int thumbSize;

		public PhotoGridAdapter(Context context, int thumbSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = CaptionSettings.get(context);

			// Get a resources reference from the context
			resources = context.getResources();

			// Load the thumbnail file names
			photoFiles = resources.getStringArray(arrayResId);

			this.thumbSize = thumbSize;

			this.listener = listener;
		}

		@Override
		public int getItemCount() {
			// The same position is later passed to getPhotoPath, which indexes a separate array.
			return photoFiles.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			// It is assumed that size is small / square for thumbnails
			return new PhotoViewHolder(v, thumbSize, listener);
		}

		@SuppressLint("NewApi")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			PhotoViewHolder vh = (PhotoViewHolder) holder;
			if (vh != null) {
				if (vh.thumbnail != null) {

					// Get path to a thumbnail
					String photoPath = "Gallery221266/gallery_0/" + photoFiles[position];

					ImageLoadTask loadTask = new ImageLoadTask(vh.thumbnail, photoPath);
					// If loadDrawable returns a drawable at once, it is shown and this tag is
					// cleared. A null result leaves the tag holding the path, with loadTask passed
					// to the cache and the view unchanged.
					vh.thumbnail.setTag(photoPath);

					// Load the image (for now handling it as a drawable)
					BitmapDrawable image = imageCache.loadDrawable(photoPath, loadTask);
					if (image != null) {
						vh.thumbnail.setImageDrawable(image);
						vh.thumbnail.setTag(null);
					}
				}
			}
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {

				super(itemView);

				clickListener = listener;
				itemView.setOnClickListener(this);
				// The context menu listener is attached only when at least one action is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// LinearLayout params fix the image view to a thumbSize square; a missing
					// thumbnail view is skipped here and in onBindViewHolder.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(final View v) {
				if (clickListener != null) {
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1); it is forwarded
					// unchanged.
					final int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				// The position becomes each item's id so onContextItemSelected knows which photo
				// was picked, while the group id (1 or 3) selects the action.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// Group id: 1

				// WALLPAPER

				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

				// SHARE (or "send as...")

				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}

	/**
	 * Opens the detail activity looked up by class name and passes the tapped position as the
	 * index_position extra. With CLEAR_TOP, if that activity is already in the task, the
	 * activities above it are closed. If the class cannot be loaded, the tap is ignored.
	 */
	@Override
	public void onItemClick(int position) {

		// Launch the content activity that shares this activity's stem
		try {
			Class<?> launchActivityClass = Class.forName("com.mivorio.dev894599.app1047220.Gallery221266_Content");

			Intent intent = new Intent(this, launchActivityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Put the index position as an integer extra
			String intExtraName = "index_position";
			intent.putExtra(intExtraName, position);

			// Launch the activity via the wrapper to invoke interstitial ad as needed
			ActivityLauncher.launch(this, intent);

		} catch (ClassNotFoundException ex) {
			// Class not found - do nothing
		}
	}
}
