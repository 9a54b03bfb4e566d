/*
 * Draws a horizontal level-progress bar with a round marker where the filled part ends. The
 * constructors only store the lengths, colours, radius and type through init; onDraw then paints
 * two line segments along y = radius and draws the marker bitmap chosen by type. Lengths are pixel
 * x-coordinates, not a ratio.
 */
package com.pritero.showvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huabo.video.activity.R;

public class DrawPercentView extends View {

	private Context mContext;

	private int radius;// 圆的半径

	private Paint displayPaint;// 显示画笔

	private Paint totalPaint;// 总长度画笔

	/**
	 * Pixel x where the filled segment ends and the marker is centred, not a fraction of total.
	 */
	private int dispaly;// 已有长度

	private int total;// 总长度

	private int mType;// 绘制圆的意义：1=富豪等级 2=才艺等级 3=经验等级 4=军阶等级

	private int mDrawWidth;

	/**
	 * Every constructor forwards the same values to init, so each one gives the same paints and
	 * geometry.
	 */
	public DrawPercentView(Context context, int dispaly, int total,
			int draw_width, int total_color, int display_color, int radius,
			int type) {
		super(context);
		this.mContext = context;
		this.init(dispaly, total, draw_width, total_color, display_color,
				context, radius, type);
	}

	public DrawPercentView(Context context, AttributeSet attrs, int dispaly,
			int total, int draw_width, int total_color, int display_color,
			int radius, int type) {
		super(context, attrs);
		this.mContext = context;
		this.init(dispaly, total, draw_width, total_color, display_color,
				context, radius, type);
	}

	public DrawPercentView(Context context, AttributeSet attrs, int defStyle,
			int dispaly, int total, int draw_width, int total_color,
			int display_color, int radius, int type) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.init(dispaly, total, draw_width, total_color, display_color,
				context, radius, type);
	}

	private void init(int dispaly, int total, int draw_width, int total_color,
			int display_color, Context context, int radius, int type) {
		displayPaint = new Paint();
		displayPaint.setColor(display_color);
		displayPaint.setStrokeWidth(draw_width);

		totalPaint = new Paint();
		totalPaint.setColor(total_color);
		totalPaint.setStrokeWidth(draw_width);

		this.dispaly = dispaly;
		this.total = total;

		this.radius = radius;

		mType = type;

		mDrawWidth = draw_width;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas mCanvas) {
		super.onDraw(mCanvas);

		// The filled segment runs from x = 0 to dispaly on the line y = radius, which is the
		// marker's vertical centre.
		mCanvas.drawLine(0, radius, dispaly, radius, displayPaint);

		// The rest of the bar runs from dispaly to total. For radius 10, dispaly 60 and total 200,
		// the segments are 0→60 and 60→200 at y = 10.
		mCanvas.drawLine(dispaly, radius, total, radius, totalPaint);

		// A blank 2r×2r bitmap is the fallback, so any type other than 1 to 4 draws an empty
		// marker. A new bitmap is made on every draw.
		Bitmap mBitmap = Bitmap.createBitmap(radius * 2, radius * 2,
				Bitmap.Config.ARGB_4444);
		switch (mType) {
		case 1:// 富豪等级
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.wealth_progress_circle);
			break;
		case 2:// 才艺等级
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.talent_progress_circle);
			break;
		case 3:// 经验等级
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.experience_progress_circle);
			break;
		case 4:// 军阶等级
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.army_progress_circle);
			break;
		default:
			break;
		}

		// The left edge is dispaly - radius, so a 2r-wide image is centred on the fill end. For
		// dispaly 60 and radius 10, the image spans x = 50 to 70.
		mCanvas.drawBitmap(mBitmap, dispaly - radius, 0, totalPaint);
	}

}
