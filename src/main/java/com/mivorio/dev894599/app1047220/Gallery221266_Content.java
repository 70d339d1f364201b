/*
 * Shows the gallery's photos, stored as assets and listed in a string-array resource, in a
 * swipeable pager of viewer fragments, with a caption toggle, sharing and set-as-wallpaper. The
 * adapter builds one fragment per position from the file, title and caption arrays and keeps weak
 * references, so the activity can push caption visibility to pages that are alive. Sharing copies
 * the asset into private storage and hands it out through a file provider URI. Setting a wallpaper
 * first needs storage permission, then goes through a public copy and the "set as" chooser or
 * streams the asset into WallpaperManager. The wallpaperPending flag is shared with the
 * wallpaper-changed receiver so that only sets started here are reported.
 */
package com.mivorio.dev894599.app1047220;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery221266_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Both are assigned in onCreate; every menu, scroll and permission handler below assumes
	 * onCreate has already run.
	 */
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	int currentIndex = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" intent extra instead of page 0.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Request code for the storage permission; onRequestPermissionsResult only handles results
	 * carrying this value.
	 */
	private static final int FILE_MANAGER_PERMISSIONS = 2;
	/**
	 * Read once when the activity is constructed; it gates the menu item, the context item and
	 * both wallpaper methods.
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperBlocked();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Set by checkStoragePermission before the rationale dialog, whose OK handler reads it later
	 * when it requests the permission.
	 */
	private int permissionRequestCode;

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static MivorioActivity.ActivityHelper sharedHelper = new MivorioActivity.ActivityHelper();

	@Override
	protected boolean isParentReachable()
	{
		return sharedHelper.isThemeActive(this, "material");
	}

	@Override
	protected int getDetailOverridesResId()
	{
		// Maps each unpinned detail style to its pinned counterpart, so UnpinnedNoImage becomes
		// PinnedNoImage; any other style id passes through unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery221266_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/**
	 * Caption state applied to every page and passed to each new fragment; onCreate and
	 * onRestoreInstanceState overwrite this initial value.
	 */
	private boolean captionsVisible = captionsEnabled;
	private CaptionSettings imageCache = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery221266_activity_title);

		if (savedInstanceState != null)
		{
			// A bundle without the key falls back to visible captions.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsVisible = captionsEnabled;
		}

		// Created before the adapter because getItem hands this object to every fragment it
		// builds.
		imageCache = CaptionSettings.create(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired for the
		// activity's lifetime.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels for the current screen; at density 2.0 that
		// is 32 px.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();

			int indexExtra = -1;
			if (extras != null)
			{
				indexExtra = extras.getInt("index_position", -1);
			}

			// A missing extra yields -1, which leaves the pager on its first page; passing false
			// jumps without scrolling.
			if (indexExtra != -1)
			{
				pager.setCurrentItem(indexExtra, false);
			}
		}

		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * Returns null when sharing is off, the position has no asset, or any step throws. Otherwise
	 * the asset is copied into private files under a name made of the current milliseconds plus
	 * the original extension, such as "<millis>.jpg", so each share writes a new file.
	 */
	private Intent createShareIntent(int position)
	{
		Intent shareIntent = null;
		if (shareEnabled)
		{
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String filePath = getPhotoAssetPath(position);
			if (filePath != "")
			{
				// The extension keeps its dot, so "a/b.png" gives ".png".
				String extension = filePath.substring(filePath.lastIndexOf("."));

				String fileName = Long.toString(System.currentTimeMillis()) + extension;

				File sharedFile = new File(getFilesDir(), fileName);
				try
				{
					InputStream inputStream = getAssets().open(filePath);
					int read;
					byte[] bytes = new byte[1024];

					FileOutputStream outStream = new FileOutputStream(sharedFile);
					Uri resultUri;

					// Copies in 1 KB chunks until read returns 0 or -1.
					while ((read = inputStream.read(bytes, 0, 1024)) > 0)
					{
						outStream.write(bytes, 0, read);
					}

					outStream.close();
					inputStream.close();

					// Builds a content URI under the package name plus ".provider"; the read grant
					// below lets the receiving app open it without any storage permission of its
					// own.
					resultUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);

					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, resultUri);
				}
				catch (Exception e)
				{
					// Any failure in the copy or in building the URI drops the whole intent, so
					// callers only ever see a full intent or null.
					shareIntent = null;
				}
			}
			else
			{
				shareIntent = null;
			}
		}

		return shareIntent;
	}

	/**
	 * Wraps the share intent in a titled chooser; null propagates, and both callers check for it
	 * before starting.
	 */
	private Intent createShareChooser(int position)
	{
		Intent chooser = null;
		if (shareEnabled)
		{
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null)
			{
				chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return chooser;
	}

	/**
	 * Maps a pager index to an asset path; position 2 with the entry "c.jpg" gives
	 * "Gallery221266/gallery_0/c.jpg". An index out of range or an empty entry returns "", which
	 * callers treat as having no photo.
	 */
	private String getPhotoAssetPath(int position)
	{
		String filePath = "";
		Resources appResources = getResources();
		String[] photoFiles = appResources.getStringArray(R.array.Gallery221266_photo_files);
		if (position >= 0 && position < photoFiles.length)
		{
			if (photoFiles[position] != "")
			{
				filePath = "Gallery221266/gallery_0/" + photoFiles[position];
			}
		}
		return filePath;
	}

	private void setFragmentCaptions(int position, boolean visible, boolean animate)
	{
		// The bounds check matters because onPageScrolled also asks for position + 1, which runs
		// past the end on the last page.
		if (position >= 0 && position < adapter.getCount())
		{
			// instantiateItem returns the live fragment for the position or creates one, so
			// captions can be set on any page in range.
			PhotoViewerFragment photo = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
			if (photo != null)
			{
				photo.setCaptionsVisible(visible, animate);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While dragging, both this page and the next one are on screen, so both are synced
		// without animation.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		pager.pageChangeListener = null;

		setFragmentCaptions(position, captionsVisible, false);
	}

	/**
	 * The menu is inflated first, items are removed by the feature flags, and share is added in
	 * code under the R.id.share id that onOptionsItemSelected switches on.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperSupported)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.share:
				Intent chooser = createShareChooser(pager.getCurrentItem());
				if (chooser != null)
				{
					startActivity(chooser);
				}

				break;
			case R.id.captions:
				// The current page animates its change; other live pages switch instantly through
				// the adapter's weak references. Pages not alive pick up captionsVisible when
				// getItem creates them.
				captionsVisible = !captionsVisible;

				int position = pager.getCurrentItem();

				setFragmentCaptions(position, captionsVisible, true);

				for (int i = 0; i < adapter.getCount(); i++)
				{
					// Positions never created, or whose fragment was cleared or collected, yield
					// null and are skipped.
					Fragment fragment = adapter.fragmentRefs.get(i) == null ? null : adapter.fragmentRefs.get(i).get();
					PhotoViewerFragment photo = (PhotoViewerFragment)fragment;
					if ((i != position) && (photo != null))
					{
						photo.setCaptionsVisible(captionsVisible, false);
					}
				}

				break;
			case R.id.set_as_wallpaper:
				checkStoragePermission();

				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * With permission already granted the wallpaper is set at once. Otherwise permission is
	 * requested, after a rationale dialog when the system advises one, and the answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void checkStoragePermission()
	{
		permissionRequestCode = FILE_MANAGER_PERMISSIONS;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						// Both dialog buttons share this listener; only OK requests the
						// permission, and cancel does nothing.
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Gallery221266_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_MANAGER_PERMISSIONS);
			}
		}
		else
		{
			setWallpaperFromAsset(pager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
	{
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == FILE_MANAGER_PERMISSIONS)
		{
			// Acts on whichever page is current when the result arrives; a denial or an empty
			// result does nothing.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				setWallpaperFromAsset(pager.getCurrentItem());
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperSupported)
		{
			// Context items all have id Menu.NONE, so the group id (1 wallpaper, 3 share) is what
			// onContextItemSelected switches on.
			menu.add(1, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled)
		{
			menu.add(3, Menu.NONE, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = pager.getCurrentItem();
		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperSupported)
					{
						checkStoragePermission();
					}

					break;
				// Group 2 is consumed without any action.
				case 2:
					break;
				case 3:
					if (shareEnabled)
					{
						Intent chooser = createShareChooser(position);
						if (chooser != null)
						{
							startActivity(chooser);
						}
					}

					break;
				default:
					return super.onContextItemSelected(item);
			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * From GINGERBREAD on, or when the helper reports the "set as" route can be used, this goes
	 * through the "set as" chooser. Otherwise the asset is streamed into WallpaperManager.
	 * wallpaperPending is raised before setStream so the change broadcast can report success. It
	 * is lowered again on failure.
	 */
	private void setWallpaperFromAsset(int position)
	{
		if (wallpaperSupported)
		{
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isAttachable())
			{
				setWallpaperViaAttach(position);
			}
			else
			{
				String filePath = getPhotoAssetPath(position);
				if (filePath != "")
				{
					try (InputStream inputStream = getResources().getAssets().open(filePath))
					{
						wallpaperPending = true;
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(inputStream);

						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the photo to public Pictures as "wallpaper" plus its extension and resolves a
	 * MediaStore URI for it. It then offers ACTION_ATTACH_DATA through a chooser. If no activity
	 * can take it, the wallpaper picker is offered or the asset is streamed into WallpaperManager.
	 */
	private void setWallpaperViaAttach(int position)
	{
		if (wallpaperSupported)
		{
			String filePath = getPhotoAssetPath(position);

			if (filePath != "")
			{
				Uri destinationUri = saveImageToGallery(position, wallpaperSupported);
				Uri mediaUri = findMediaUri(this, new File(destinationUri.getPath()));

				if (mediaUri != null)
				{
					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					attachIntent.setDataAndType(mediaUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try
					{
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e)
					{
						// Fallback when nothing handles ACTION_ATTACH_DATA: the system wallpaper
						// picker if the helper reports one, or else a direct stream of the asset
						// into WallpaperManager.
						if (WallpaperHelper.isPickerAvailable())
						{
							WallpaperHelper.openPicker(this);
						}
						else
						{
							try
							{
								if (filePath != "")
								{
									try (InputStream inputStream = getResources().getAssets().open(filePath))
									{
										wallpaperPending = true;
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(inputStream);

										getActivityTitleForAnalytics();
									}
									catch (IOException ioe)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException e1)
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
	 * returns EXTERNAL_CONTENT_URI with that row's id appended. With no row, an existing file is
	 * registered with a fresh insert and that URI is returned; otherwise the result is null. The
	 * cursor is closed on both paths.
	 */
	private static Uri findMediaUri(Context context, File imageFile)
	{
		String filePath = imageFile.getAbsolutePath();
		String[] projection = {MediaStore.Images.Media._ID};

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, String.valueOf(id));
		}
		else
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (imageFile.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);

				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		return null;
	}

	private Uri saveImageToGallery(int position, boolean wallpaper)
	{
		Uri resultUri = null;

		String filePath = getPhotoAssetPath(position);
		if (filePath != "")
		{
			Uri sourceUri = Uri.parse(filePath);

			if (sourceUri != null)
			{
				String filename = sourceUri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));

				if (wallpaper)
				{
					// Wallpaper mode keeps only the extension, so "p3.png" is saved as
					// "wallpaper.png", or "wallpaper1.png" if that name is taken.
					if (filename == null || "".equals(filename))
					{
						filename = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				}
				else
				{
					if (filename == null || "".equals(filename))
					{
						filename = "image";
						extension = ".jpg";
					}
				}

				File destDir = null;
				// FROYO and later ask for the public Pictures directory; older builds assemble the
				// same location from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Super Bike Wallpaper HD");
				}
				else
				{
					destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Super Bike Wallpaper HD");
				}

				if (!destDir.exists())
				{
					// Creates the folder together with any missing parents.
					destDir.mkdirs();
				}

				String finalPath = destDir.getAbsolutePath();
				if (finalPath != null)
				{
					finalPath = uniqueFileUrl(finalPath, filename, extension);
				}

				if (finalPath != null)
				{
					resultUri = Uri.parse(finalPath);
				}

				File destFile = null;
				if (resultUri != null)
				{
					destFile = new File(resultUri.getPath());
				}

				if (destFile != null)
				{
					try
					{
						AssetFileDescriptor afd = getResources().getAssets().openFd(filePath);
						copyStream(afd, destFile);
						// The scan request lets MediaStore and gallery apps see the new copy.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// No file is left for findMediaUri to register and offer.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return resultUri;
	}

	private static String uniqueFileUrl(String parentDir, String name, String extension)
	{
		int count = 0;
		File test = new File(parentDir, name + extension);
		while (test.exists())
		{
			count++;
			test = new File(parentDir, name + count + extension);
		}

		return "file://" + parentDir + File.separator + test.getName();
	}

	/**
	 * Buffered copy in 8 KB reads until read returns -1; both streams are closed in finally. Any
	 * IOException is logged and rethrown, so the caller's catch deletes the partial file.
	 */
	private static void copyStream(AssetFileDescriptor sourceFile, File destFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new BufferedInputStream(sourceFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			// Stored under "CaptionState", which onCreate and onRestoreInstanceState read back
			// with a default of true.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED. It only toasts when this activity raised
	 * wallpaperPending before calling setStream, then lowers the flag, so each set started here
	 * gives one message and changes made elsewhere are ignored.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		private WallpaperReceiver()
		{
		}

		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private boolean wallpaperPending = false;

	/**
	 * State-saving pager adapter whose fragmentRefs maps each position to a weak reference to its
	 * live fragment, so the map never keeps a destroyed page in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		public final int getCount()
		{
			// The count is the length of the file array, read again on each call.
			return getResources().getStringArray(R.array.Gallery221266_photo_files).length;
		}

		public final Fragment getItem(int position)
		{
			// Joined with "/" this yields the same path as getPhotoAssetPath; the title and
			// caption arrays are indexed by the same position, so they must be at least as long as
			// the file array.
			String folder = "Gallery221266/gallery_0";
			Resources res = getResources();
			if (res != null)
			{
				String[] fileTable = res.getStringArray(R.array.Gallery221266_photo_files);
				String[] titleTable = res.getStringArray(R.array.Gallery221266_photo_titles);
				String[] captionTable = res.getStringArray(R.array.Gallery221266_photo_captions);

				if (fileTable != null && titleTable != null && captionTable != null)
				{
					// Each fragment starts with the caption state current at the moment it is
					// created.
					return PhotoViewerFragment.newInstance(folder + "/" + fileTable[position], titleTable[position], captionTable[position], captionsVisible, imageCache);
				}
			}

			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			// The map entry stays, but its referent is cleared, so lookups for this position get
			// null until the page is built again.
			WeakReference<Fragment> fragment = fragmentRefs.get(position);
			if (fragment != null)
			{
				fragment.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// super returns the existing fragment or a new one; any old reference for the position
			// is cleared and replaced so the map always points at the current fragment.
			Object item = super.instantiateItem(container, position);
			if (item != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment)item;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null)
				{
					fragmentRef.clear();
				}

				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return item;
		}
	}
}
