/*
 * Draws a ring centred in the padded area, with an arc over it for the progress. The setters store
 * values and call postInvalidate. They and onDraw are synchronized on the view, so progress can be
 * set from a worker thread while drawing reads a consistent max and progress.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar: a grey ring, and over it an arc from the top, clockwise, covering
 * progress / max of the ring.
 */
public class UyiRoundProgressBar extends View {
	private static final int RING_COLOR = 0xFFDDDDDD;
	private static final int PROGRESS_COLOR = 0xFFFF6600;
	private static final int RING_WIDTH_DP = 3;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax = 100;
	private int mProgress;

	public UyiRoundProgressBar(Context context) {
		this(context, null);
	}

	public UyiRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(RING_WIDTH_DP * context.getResources().getDisplayMetrics().density);
	}

	public synchronized void setMax(int max) {
		mMax = max;
		postInvalidate();
	}

	/**
	 * Progress outside 0..max is drawn as empty or full. May be called from any thread.
	 */
	public synchronized void setProgress(int progress) {
		mProgress = progress;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float half = mPaint.getStrokeWidth() / 2f;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0)
			return;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		// Insetting by half the stroke keeps the stroke inside the square. A 100 by 60 view with a
		// 6 px stroke gives size 60, left 20, and an oval from (23, 3) to (77, 57).
		mOval.set(left + half, top + half, left + size - half, top + size - half);
		mPaint.setColor(RING_COLOR);
		canvas.drawOval(mOval, mPaint);
		if (mMax > 0 && mProgress > 0) {
			// Example: progress 30 of max 120 sweeps 90 degrees, from -90 (the top) to the right
			// side. A max of zero or less draws only the ring.
			float sweep = 360f * Math.min(mProgress, mMax) / mMax;
			mPaint.setColor(PROGRESS_COLOR);
			canvas.drawArc(mOval, -90, sweep, false, mPaint);
		}
	}
}
