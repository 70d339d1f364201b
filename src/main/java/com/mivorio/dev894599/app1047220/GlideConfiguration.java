/*
 * Glide module that makes Glide prefer full 32-bit ARGB_8888 decoding for loaded images and
 * registers no additional components.
 */
package com.mivorio.dev894599.app1047220;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	public final void registerComponents(Context context, Glide glide)
	{
	}
}
