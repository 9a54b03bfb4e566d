package com.pritero.showvideo.cube.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderFactory {

	/**
	 * Makes a loader for a screen. The shared universal-image-loader instance, which loads the
	 * URLs the holders give it, is set up here with the default settings unless the app did so
	 * before.
	 */
	public static ImageLoader create(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader shared = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		if (!shared.isInited()) {
			shared.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new ImageLoader();
	}
}
