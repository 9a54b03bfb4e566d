/*
 * Maps a level string to one of ten small balloon drawables. getPBalloonSourceId parses the level,
 * caps it at 9 and indexes POPULARBALLOON; empty or non-numeric input yields the first drawable.
 */
package com.pritero.showvideo.balloon;

import android.text.TextUtils;

import com.huabo.video.activity.R;

public class UyiBalloonLogic {
	public static final int[] POPULARBALLOON = new int[] { R.drawable.small_balloon_01, R.drawable.small_balloon_02,
		R.drawable.small_balloon_03, R.drawable.small_balloon_04,
		R.drawable.small_balloon_05, R.drawable.small_balloon_06,
		R.drawable.small_balloon_07, R.drawable.small_balloon_08,
		R.drawable.small_balloon_09, R.drawable.small_balloon_10 };

public UyiBalloonLogic getInstance() {
return new UyiBalloonLogic();
}

	/**
	 * Example: "3" gives small_balloon_04, and "15" is capped to 9, giving small_balloon_10.
	 */
	public static int getPBalloonSourceId(String level) {
		int imageResource = POPULARBALLOON[0];
		if (!TextUtils.isEmpty(level)) {
			try {
				int experiencelevel = Integer.parseInt(level);
				if (experiencelevel >= 9) {
					experiencelevel = 9;
				}
				imageResource = POPULARBALLOON[experiencelevel];
			} catch (NumberFormatException e) {
				imageResource = POPULARBALLOON[0];
			}
		}
		return imageResource;
	}
}
