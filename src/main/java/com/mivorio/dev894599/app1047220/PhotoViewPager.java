/*
 * A ViewPager made only from XML attributes, with a package-visible listener field that this class
 * never reads or sets.
 */
package com.mivorio.dev894599.app1047220;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, made from R.layout.photo_main.
 */
public class PhotoViewPager extends ViewPager {

	OnPageChangeListener pageChangeListener;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
