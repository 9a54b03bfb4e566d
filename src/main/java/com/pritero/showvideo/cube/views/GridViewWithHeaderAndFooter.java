package com.pritero.showvideo.cube.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A grid with header views above its items and footer views below them, each spanning a whole row.
 * The adapter is wrapped: a header or footer takes one row of cells, the first holding the view
 * stretched over the row, the others empty; the last row of items is filled up with empty cells.
 * Positions given to listeners count those cells too.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private ArrayList<View> mHeaders = new ArrayList<View>();
	private ArrayList<View> mFooters = new ArrayList<View>();
	private RowAdapter mRowAdapter;
	private int mRequestedColumns;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		mHeaders.add(new FullRowCell(getContext(), view));
		if (mRowAdapter != null) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	public void addFooterView(View view) {
		mFooters.add(new FullRowCell(getContext(), view));
		if (mRowAdapter != null) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mRowAdapter != null) {
			mRowAdapter.release();
		}
		mRowAdapter = adapter == null ? null : new RowAdapter(adapter);
		super.setAdapter(mRowAdapter);
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Called from GridView's constructor too, before this class's fields are set up.
		mRequestedColumns = numColumns;
		super.setNumColumns(numColumns);
		if (mRowAdapter != null) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With auto-fit the column count is known only now.
		if (mRowAdapter != null && mRowAdapter.mColumns != columns()) {
			mRowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void layoutChildren() {
		// Empty cells take the height of the cell left of them, which may have changed.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof EmptyCell) {
				getChildAt(i).forceLayout();
			}
		}
		super.layoutChildren();
	}

	private int columns() {
		if (mRequestedColumns > 0) {
			return mRequestedColumns;
		}
		return Math.max(1, getNumColumns());
	}

	/** Holds a header or footer view and measures itself as wide as the grid's content. */
	private static class FullRowCell extends FrameLayout {

		FullRowCell(Context context, View view) {
			super(context);
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			addView(view);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (getParent() instanceof GridView) {
				GridView grid = (GridView) getParent();
				int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
				if (width > 0) {
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				}
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** An empty cell as tall as the cell left of it, so that its row keeps that height. */
	private static class EmptyCell extends View {

		EmptyCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			if (getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) getParent();
				int index = parent.indexOfChild(this);
				if (index > 0) {
					height = parent.getChildAt(index - 1).getMeasuredHeight();
				}
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class RowAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;
		private int mColumns = 1;
		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		RowAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		private int headerCells() {
			return mHeaders.size() * mColumns;
		}

		/** Items plus the empty cells that fill their last row when footers follow. */
		private int itemCells() {
			int count = mAdapter.getCount();
			if (mFooters.isEmpty() || count % mColumns == 0) {
				return count;
			}
			return count + mColumns - count % mColumns;
		}

		@Override
		public int getCount() {
			mColumns = columns();
			return headerCells() + itemCells() + mFooters.size() * mColumns;
		}

		/** The item's position in the wrapped adapter, or -1 for a header, footer or empty cell. */
		private int itemPosition(int position) {
			int item = position - headerCells();
			return item >= 0 && item < mAdapter.getCount() ? item : -1;
		}

		/** The header or footer cell that starts this row, or null. */
		private View fullRowCell(int position) {
			if (position % mColumns != 0) {
				return null;
			}
			if (position < headerCells()) {
				return mHeaders.get(position / mColumns);
			}
			int footer = position - headerCells() - itemCells();
			return footer >= 0 ? mFooters.get(footer / mColumns) : null;
		}

		@Override
		public Object getItem(int position) {
			int item = itemPosition(position);
			return item < 0 ? null : mAdapter.getItem(item);
		}

		@Override
		public long getItemId(int position) {
			int item = itemPosition(position);
			return item < 0 ? -1 : mAdapter.getItemId(item);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int item = itemPosition(position);
			if (item >= 0) {
				return mAdapter.getItemViewType(item);
			}
			return fullRowCell(position) != null ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: mAdapter.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = itemPosition(position);
			return item >= 0 && mAdapter.isEnabled(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int item = itemPosition(position);
			if (item >= 0) {
				return mAdapter.getView(item, convertView, parent);
			}
			View cell = fullRowCell(position);
			if (cell != null) {
				return cell;
			}
			return convertView instanceof EmptyCell ? convertView : new EmptyCell(parent.getContext());
		}
	}
}
