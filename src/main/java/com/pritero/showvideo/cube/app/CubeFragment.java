package com.pritero.showvideo.cube.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritero.showvideo.cube.app.lifecycle.IComponentContainer;
import com.pritero.showvideo.cube.app.lifecycle.LifeCycleComponent;

import java.util.ArrayList;

/**
 * Base of the list fragments: builds its view through {@link #createView} and keeps the components
 * attached to it (such as its image loader) until it is destroyed.
 */
public abstract class CubeFragment extends Fragment implements IComponentContainer {

	private ArrayList<LifeCycleComponent> mComponents = new ArrayList<LifeCycleComponent>();

	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void addComponent(LifeCycleComponent component) {
		if (component != null && !mComponents.contains(component)) {
			mComponents.add(component);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mComponents.clear();
	}
}
