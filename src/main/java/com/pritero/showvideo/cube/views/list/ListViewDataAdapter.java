/*
 * Backs a list view with an ArrayList of items and builds each row through a view holder made by
 * reflection. getView reuses the holder kept in a recycled row's tag. Only when there is none does
 * createViewHolder look for a declared constructor whose parameters fit the stored arguments, with
 * the enclosing instance put first for an inner class. The holder's createView builds the row
 * once, and showData binds the item on every call.
 */
package com.pritero.showvideo.cube.views.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * An adapter over a list of items whose views come from view holders of one class, made with the
 * arguments given to {@link #setViewHolderClass}.
 */
public class ListViewDataAdapter<T> extends BaseAdapter {

	/**
	 * The list returned as is by getDataList; changes made there show in the list view after
	 * notifyDataSetChanged.
	 */
	private ArrayList<T> mDataList = new ArrayList<T>();
	private Object mEnclosingInstance;
	/**
	 * createViewHolder reads this, so setViewHolderClass has to run before the first getView.
	 */
	private Class<?> mHolderClass;
	private Object[] mArgs;

	/**
	 * Holders are made of the given class with the given arguments; the enclosing instance is
	 * passed first when the class is an inner (non-static) class.
	 */
	public void setViewHolderClass(Object enclosingInstance, Class<? extends ViewHolderBase<T>> holderClass,
			Object... args) {
		mEnclosingInstance = enclosingInstance;
		mHolderClass = holderClass;
		mArgs = args;
	}

	public ArrayList<T> getDataList() {
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its holder in its tag. A new row has none, so a holder and a view
		// are made and tied together.
		ViewHolderBase<T> holder = convertView == null ? null : (ViewHolderBase<T>) convertView.getTag();
		if (holder == null) {
			holder = createViewHolder();
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			convertView.setTag(holder);
		}
		holder.showData(position, getItem(position));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private ViewHolderBase<T> createViewHolder() {
		// A null argument array is treated like no arguments, which looks for a no-argument
		// constructor.
		Object[] args = mArgs == null ? new Object[0] : mArgs;
		// A non-static inner class's constructor takes the enclosing instance as its first
		// parameter, so arguments ("a") become (outer, "a").
		if (mHolderClass.getEnclosingClass() != null && !Modifier.isStatic(mHolderClass.getModifiers())) {
			Object[] inner = new Object[args.length + 1];
			inner[0] = mEnclosingInstance;
			System.arraycopy(args, 0, inner, 1, args.length);
			args = inner;
		}
		for (Constructor<?> constructor : mHolderClass.getDeclaredConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			if (types.length != args.length) {
				continue;
			}
			boolean match = true;
			// A null fits any reference parameter. For a primitive, the boxed class is taken from
			// the default element of a one-element array: int gives Integer, so an Integer
			// argument fits an int parameter but not a long one.
			for (int i = 0; i < types.length && match; i++) {
				match = args[i] == null ? !types[i].isPrimitive() : (types[i].isPrimitive()
						? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i]).isInstance(args[i]);
			}
			if (match) {
				try {
					// Lets private constructors be called too.
					constructor.setAccessible(true);
					return (ViewHolderBase<T>) constructor.newInstance(args);
				} catch (Exception e) {
					throw new IllegalStateException("cannot create " + mHolderClass.getName(), e);
				}
			}
		}
		throw new IllegalStateException("no constructor of " + mHolderClass.getName() + " fits the arguments");
	}
}
