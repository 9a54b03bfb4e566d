/*
 * Draws the image as a disc: onDraw takes the largest circle that fits inside the padding, and
 * setupShader turns the drawable into a bitmap shader that covers that circle and is centred on
 * it. The shader is cached against the drawable object and the view's size, and setImageDrawable
 * clears the cached drawable so the next draw builds it again. A ring drawn with the border paint
 * sits on the outer edge of the circle, and the image disc is shrunk by the border width so the
 * two meet without overlapping.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cropped to the largest centred circle, with a ring around it
 * in the border colour.
 */
public class CircleImageView extends ImageView {
	private static final int DEFAULT_BORDER_WIDTH_DP = 2;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	private Drawable mShaderDrawable;
	private int mShaderWidth;
	private int mShaderHeight;
	private int mBorderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The border width is converted from dp to pixels once; at density 2 it is 4 px.
		mBorderWidth = Math.round(DEFAULT_BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		mBorderPaint.setColor(Color.WHITE);
	}

	public void setBorderColor(int borderColor) {
		mBorderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// setImageBitmap hands in the same BitmapDrawable with a new bitmap: build the shader again.
		mShaderDrawable = null;
		super.setImageDrawable(drawable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0)
			return;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Example: a 100 by 60 content area with no padding gives centre (50, 30) and radius 30.
		float radius = Math.min(width, height) / 2f;
		if (!setupShader(drawable, cx, cy, radius))
			return;
		// The image disc stops at radius minus the border, and the ring's stroke is centred half a
		// border further out. With a 4 px border on radius 30, the disc ends at 26 and the ring
		// covers 26 to 30.
		canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0)
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
	}

	/**
	 * Points the paint at the drawable's bitmap, scaled to cover the circle and centred on it. The
	 * shader is built again only when the drawable or the view's size changes.
	 */
	private boolean setupShader(Drawable drawable, float cx, float cy, float radius) {
		if (drawable == mShaderDrawable && mShaderWidth == getWidth() && mShaderHeight == getHeight())
			return true;
		Bitmap bitmap = getBitmap(drawable, (int) (radius * 2));
		if (bitmap == null)
			return false;
		float diameter = radius * 2;
		// The larger ratio makes the bitmap cover the whole circle. A 200 by 100 bitmap on a 60 px
		// diameter scales by max(0.3, 0.6) = 0.6 to 120 by 60. The translate below is (50 - 60, 30
		// - 30) = (-10, 0), which puts its middle on the centre.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		mShaderDrawable = drawable;
		mShaderWidth = getWidth();
		mShaderHeight = getHeight();
		return true;
	}

	private Bitmap getBitmap(Drawable drawable, int size) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// A drawable that reports zero or less for its intrinsic size is rendered at the circle's
		// diameter instead.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		if (width <= 0 || height <= 0)
			return null;
		// A drawable that is not a BitmapDrawable is rendered into a new bitmap here. That bitmap
		// lives on in the shader until the drawable or the view size changes.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
