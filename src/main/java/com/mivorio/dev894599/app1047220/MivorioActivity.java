/*
 * Runs the subclass hooks from onCreate in a fixed order: detail theme overrides, framework setup,
 * the subclass's content view, then action bar visibility. Both the Up arrow and Up navigation
 * rest on getParentClass, which loads the first name of getParentClassNamesArray by reflection.
 * ActivityHelper is a separate check of the manifest theme's name.
 */
package com.mivorio.dev894599.app1047220;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * The base of the app's activities: applies the detail overrides, sets the content view through
 * the setContentView() hook, shows the action bar and leads Up to the parent activity.
 */
public abstract class MivorioActivity extends FragmentActivity {

	/**
	 * Tells whether an activity runs under a theme family, such as "material", from the name of
	 * the theme that the manifest gives it.
	 */
	public static class ActivityHelper {

		public boolean isThemeActive(Activity activity, String themeFamily) {
			try {
				int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
				// A theme id of 0 has no name, so it is false without a lookup. Lowercasing in
				// Locale.US keeps the match the same in every user locale; themeFamily must be
				// lowercase, such as "material" against a name ending Theme.Material.Light.
				return theme != 0 && activity.getResources().getResourceName(theme).toLowerCase(Locale.US).contains(themeFamily);
			} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
				// A component that cannot be found or a theme without a resource name counts as
				// not active.
				return false;
			}
		}
	}

	/**
	 * Checked before getParentClass reads any name; false turns off Up and its arrow.
	 */
	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected String getActivityTypeForAnalytics() {
		return null;
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	/**
	 * Used only when isDetailActivity is true; subclasses may return another style.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Called by the ad service once the screen has settled.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// Applied before super.onCreate and the content view so the views inflated afterwards
			// read the overridden attributes; true lets the style replace attributes the theme
			// already sets.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		// The subclass's no-argument hook, not the framework overloads, builds the layout, after
		// the framework's onCreate has run.
		setContentView();

		ActionBar actionBar = getActionBar();
		// getActionBar is null under themes without an action bar, and then both branches are
		// skipped.
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				// The arrow appears only when a parent class resolves, the same test
				// onOptionsItemSelected uses.
				actionBar.setDisplayHomeAsUpEnabled(getParentClass() != null);
			} else {
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> parentClass = getParentClass();
		if (item.getItemId() == android.R.id.home && parentClass != null) {
			// CLEAR_TOP reuses a parent instance already in the task and removes the activities
			// above it; this activity then finishes. Other items, and home without a parent, go to
			// the framework.
			startActivity(new Intent(this, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The first class of getParentClassNamesArray(), when the parent is reachable and is another
	 * activity; null otherwise.
	 */
	private Class<?> getParentClass() {
		String[] parentClassNames = getParentClassNamesArray();
		// A first name equal to this very class counts as no parent, so Up never restarts the
		// current screen.
		if (!isParentReachable() || parentClassNames == null || parentClassNames.length == 0
				|| parentClassNames[0].equals(getClass().getName())) {
			return null;
		}
		try {
			// Loads by fully qualified name; an unknown name yields null and so no Up arrow.
			return Class.forName(parentClassNames[0]);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
