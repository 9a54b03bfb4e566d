/*
 * Keeps short sound effects in one SoundPool and plays them by index. The constructor builds the
 * pool, the index map and the AudioManager, then loads each pair from soundResources. The play
 * methods look up the pool's sound ID by index and play it at the current stream volume. The pool,
 * map and AudioManager are static and shared. close releases them and nulls the singleton, so the
 * next getInstance rebuilds everything.
 */
package com.pritero.showvideo.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.huabo.video.activity.R;

import java.util.HashMap;

public class SoundManager {

	public static SoundManager mSoundManager;

	private static SoundPool mSoundPool;
	private static final int SOUND_SEND = 1;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Flattened pairs of index and raw resource. Here one pair maps index 1 to R.raw.send, so the
	 * length of 2 gives one sound.
	 */
	static final int soundResources[] = { SOUND_SEND, R.raw.send };
	private static AudioManager mAudioManager;
	private Context mContext;
	/**
	 * Mutes only playSendSound; playSound and playLoopedSound ignore it.
	 */
	private boolean isSound = true;

	public SoundManager(Context context) {
		mContext = context;
		initSounds();
		addSound();
	}

	public boolean isSound() {
		return isSound;
	}

	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}

	/**
	 * Created once, lazily, with the application context, so the singleton does not keep an
	 * Activity alive.
	 */
	public static SoundManager getInstance(Context context) {
		if (mSoundManager == null) {
			Context mContext1 = context.getApplicationContext();
			mSoundManager = new SoundManager(mContext1);
		}
		return mSoundManager;
	}

	public void initSounds() {
		// The stream limit equals the pair count, one here, so a new play can take over the single
		// stream.
		mSoundPool = new SoundPool(soundResources.length / 2, AudioManager.STREAM_RING, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void addSound() {
		// The shift halves the length. With i=0, index 1 is mapped to the ID returned by loading
		// R.raw.send at priority 1.
		for (int i = 0; i < (soundResources.length >> 1); i++) {
			mSoundPoolMap.put(soundResources[i * 2], mSoundPool.load(mContext, soundResources[i * 2 + 1], 1));
		}
		try {
			// SoundPool loads asynchronously; this pause blocks the caller for 100 ms before
			// returning, giving the load time before a first play.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void addSound(int Index, int SoundID) {
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	/**
	 * Returns -1 when muted; otherwise returns the SoundPool stream ID, which is 0 when play
	 * fails.
	 */
	public int playSendSound() {
		int streamId = -1;
		if (isSound) {
			float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			streamId = mSoundPool.play(mSoundPoolMap.get(SOUND_SEND), streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f);
		}
		return streamId;
	}

	/**
	 * The index must have been added by addSound, or the map lookup yields null and unboxing
	 * throws.
	 */
	public int playSound(int sound) {
		float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return mSoundPool.play(mSoundPoolMap.get(sound), streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f);
	}

	/**
	 * 循环播放
	 */
	public int playLoopedSound(int sound) {
		float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A loop count of 200 repeats the sound 200 times after the first play, 201 plays in all.
		return mSoundPool.play(mSoundPoolMap.get(sound), streamVolumeCurrent, streamVolumeCurrent, 1, 200, 1f);
	}

	/**
	 * Stops the stream, clears the map and releases the pool. Nulling the singleton makes the next
	 * getInstance build a fresh pool.
	 */
	public static void close(int streamId) {
		mSoundPool.stop(streamId);
		mSoundPoolMap.clear();
		mSoundPool.release();
		mSoundManager = null;
	}

	public static void stop(int streamID) {
		mSoundPool.stop(streamID);
	}
}
