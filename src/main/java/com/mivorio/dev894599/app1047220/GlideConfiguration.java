package com.mivorio.dev894599.app1047220;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a
{
	/**
	 * Has Glide prefer 32-bit ARGB_8888 when decoding images.
	 */
	public final void a(f_2 builder)
	{
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
