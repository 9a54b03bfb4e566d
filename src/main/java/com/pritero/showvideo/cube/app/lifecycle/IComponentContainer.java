package com.pritero.showvideo.cube.app.lifecycle;

/**
 * A screen that keeps the components attached to it for as long as it lives.
 */
public interface IComponentContainer {

	void addComponent(LifeCycleComponent component);
}
