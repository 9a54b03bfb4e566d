package com.pritero.showvideo.cube.image;

import com.pritero.showvideo.cube.app.lifecycle.IComponentContainer;
import com.pritero.showvideo.cube.app.lifecycle.LifeCycleComponent;

/**
 * The image loader a list screen hands to its view holders. The holders draw through the shared
 * universal-image-loader instance, which {@link ImageLoaderFactory#create} sets up.
 */
public class ImageLoader implements LifeCycleComponent {

	ImageLoader() {
	}

	/**
	 * Attaches this loader to the screen's life when the screen is a component container.
	 */
	public ImageLoader tryToAttachToContainer(Object container) {
		if (container instanceof IComponentContainer) {
			((IComponentContainer) container).addComponent(this);
		}
		return this;
	}
}
