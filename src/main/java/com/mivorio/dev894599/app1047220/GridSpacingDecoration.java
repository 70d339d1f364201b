/*
 * Gives every RecyclerView cell the same pixel inset on all four sides, converted once from dp.
 */
package com.mivorio.dev894599.app1047220;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spacing of the given number of dp around each cell of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public GridSpacingDecoration(Context context, float dp) {
		// Converts with the display density and truncates: 4 dp at density 1.5 gives 6, at 2.625
		// gives 10.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbouring cells each add the inset, so inner gaps are twice the outer margin.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
