package com.pritero.showvideo.cube.app.lifecycle;

/**
 * A part whose life follows the screen it is attached to (see {@link IComponentContainer}).
 */
public interface LifeCycleComponent {
}
