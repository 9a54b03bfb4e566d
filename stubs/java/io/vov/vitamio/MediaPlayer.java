// Stand-in for the Vitamio video player (io.vov.vitamio.MediaPlayer), which no package registry
// serves. It decodes and shows no video; it goes through a live stream's states and reports
// them to the listeners, later on the thread that made it, as the player does: prepareAsync
// reports buffering start, buffering 100%, buffering end, prepared and the stream's video size;
// start plays until stop or release and reports the download rate (an info event). A player
// given no data source reports completion at once, as a player with no error listener does on
// an error.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	/** Size of the stand-in's stream. */
	private static final int VIDEO_WIDTH = 640;
	private static final int VIDEO_HEIGHT = 480;

	private final Handler mHandler;
	private String mPath;
	private SurfaceHolder mHolder;
	private boolean mScreenOnWhilePlaying;
	private boolean mPrepared;
	private boolean mPlaying;
	private boolean mReleased;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnCompletionListener mOnCompletionListener;
	private OnPreparedListener mOnPreparedListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnInfoListener mOnInfoListener;

	public MediaPlayer(Context context) {
		Looper looper = Looper.myLooper();
		mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void setDataSource(String path) {
		mPath = path;
	}

	public void setDisplay(SurfaceHolder holder) {
		mHolder = holder;
		updateScreenOn();
	}

	public void setBufferSize(long bufferSize) {
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		mScreenOnWhilePlaying = screenOn;
		updateScreenOn();
	}

	public void setVolume(float leftVolume, float rightVolume) {
	}

	public void prepareAsync() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mReleased)
					return;
				if (mPath == null || mPath.length() == 0) {
					if (mOnCompletionListener != null)
						mOnCompletionListener.onCompletion(MediaPlayer.this);
					return;
				}
				if (mOnInfoListener != null)
					mOnInfoListener.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
				if (mOnBufferingUpdateListener != null)
					mOnBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, 100);
				if (mOnInfoListener != null)
					mOnInfoListener.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
				mPrepared = true;
				if (mOnPreparedListener != null)
					mOnPreparedListener.onPrepared(MediaPlayer.this);
				if (mOnVideoSizeChangedListener != null)
					mOnVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT);
			}
		});
	}

	public void start() {
		if (mReleased || !mPrepared || mPlaying)
			return;
		mPlaying = true;
		updateScreenOn();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mPlaying && mOnInfoListener != null)
					mOnInfoListener.onInfo(MediaPlayer.this, MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 0);
			}
		});
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void stop() {
		mPlaying = false;
		mPrepared = false;
		updateScreenOn();
	}

	public void release() {
		stop();
		mReleased = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	private void updateScreenOn() {
		if (mHolder != null)
			mHolder.setKeepScreenOn(mScreenOnWhilePlaying && mPlaying);
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}
}
