/*
 * Plays the bundled playguardian clip and reports its end through a UyiCommonCallBack. While
 * isPlay is set, further calls return null; on completion the callback runs, the player is
 * released and isPlay is cleared.
 */
package com.pritero.showvideo.sound;

import android.app.Activity;
import android.media.MediaPlayer;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;

import java.io.IOException;

public class MediaPlayerManager {
	private Activity mActivity;
	private boolean isPlay = false;

	public MediaPlayerManager(Activity at) {
		mActivity = at;
	}

	public static MediaPlayerManager getInstance(Activity at) {
		return new MediaPlayerManager(at);
	}

	public MediaPlayer createLocalMp3(int id, final UyiCommonCallBack callback) {
		MediaPlayer mediaPlayer = null;
		// A second call before the clip finishes returns null and plays nothing.
		if (!isPlay) {
			mediaPlayer = MediaPlayer.create(mActivity, R.raw.playguardian);
			// Stopping moves the player into the Stopped state, from which prepare is allowed
			// before start.
			mediaPlayer.stop();
			try {
				mediaPlayer.prepare();
				// isPlay is set only after prepare succeeds; if prepare throws, it stays false.
				isPlay = true;
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The completion listener owns releasing the player, so callers must not use it after
			// playback ends.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					callback.commonCallback(true, null, null);
					mp.release();
					isPlay = false;
				}
			});
		}
		return mediaPlayer;
	}
}
