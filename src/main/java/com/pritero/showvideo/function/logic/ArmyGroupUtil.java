/*
 * Turns a military group's type, level and score, all passed as numeric strings, into on-screen
 * badges: a level image, a short name and a row of solid and hollow star symbols. Three
 * setAGShortName overloads differ only in where the image and text views come from (the activity,
 * caller-supplied views, or a parent view), and each posts its work to the UI thread with
 * runOnUiThread; getAGLevelType makes the same image choice but returns it as an HTML img tag.
 * Score strings go through Long.parseLong, with unparsable text treated as 0, and then through
 * fixed threshold ladders. getNextAGValue, setAGPersonalValue and getAGPersonalValue2Str share one
 * ladder from 1000 to 10,000,000, while getNextAGTotalValue uses its own ladder from 1,000,000 to
 * 1,000,000,000. Stars come out either as TextViews added to a LinearLayout or as HTML font
 * markup, both built by the private helpers at the end, and the only shared state is the lazily
 * created singleton.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;

/**
 * Function:军团相关 功能
 */
public class ArmyGroupUtil {

	// 军团积分星级符号
	public static final String SOLIDPENTAGRAM = "★";
	/**
	 * The star symbols are used in two ways: createSolidAGValueTextView and
	 * createHollowAGValueTextView set them as TextView text, and createAGValueStr wraps them in
	 * HTML font tags.
	 */
	public static final String HOLLOWPENTAGRAM = "☆";

	/**
	 * Holds the single instance that getInstance creates on its first call; the class keeps no
	 * other fields, so the instance carries no state between calls.
	 */
	private static ArmyGroupUtil mInstance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards. The static
	 * next-value methods can be called without it.
	 */
	public static ArmyGroupUtil getInstance() {
		if (mInstance == null)
			mInstance = new ArmyGroupUtil();
		return mInstance;
	}

	/**
	 * 设置军团短名字
	 */
	public void setAGShortName(final Activity at, final String agType,final  String agLevel,
			final String agShortName) {
		// runOnUiThread runs the block at once if the caller is already on the UI thread, and
		// otherwise posts it there. Either way the views are touched only from the UI thread, but
		// the change may land after this method returns.
		at.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both views are looked up in the activity's current content view and are then
				// used without a null check, so the layout set on the activity must contain both
				// ids.
				ImageView armygroup_aglevel_imageview = (ImageView) at
						.findViewById(R.id.armygroup_aglevel_imageview);
				TextView armygroup_shortname_textview = (TextView) at
						.findViewById(R.id.armygroup_shortname_textview);
				// The text is set before the image is chosen and is set whatever the type and
				// level are.
				armygroup_shortname_textview.setText(agShortName);
				// Comparisons are written as "1".equals(agLevel), so a null level or type does not
				// throw and just matches no branch. Levels "1" to "10" each pick their own
				// numbered image set, and any other level, including null, "0" or "11", falls to
				// the final else, which reuses the level 01 images. Within a level, type "1" is
				// land, "2" navy, "3" air, and any other type gets the land image. For example,
				// type "2" with level "7" gives navyarmy07, and type "5" with level "12" gives
				// landarmy01.
				if ("1".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);// 陆军
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy01);// 海军
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy01);// 空军
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);// 陆军
				} else if ("2".equals(agLevel)) {
					// Each level block repeats the same four-way type choice and changes only the
					// two-digit number on the drawable, so a new type has to be added to every
					// block, including the final else.
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy02);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy02);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy02);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy02);
				} else if ("3".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy03);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy03);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy03);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy03);
				} else if ("4".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy04);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy04);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy04);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy04);
				} else if ("5".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy05);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy05);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy05);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy05);
				} else if ("6".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy06);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy06);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy06);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy06);
				} else if ("7".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy07);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy07);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy07);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy07);
				} else if ("8".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy08);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy08);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy08);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy08);
				} else if ("9".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy09);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy09);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy09);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy09);
				} else if ("10".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy10);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy10);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy10);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy10);
				} else {
					// Reached for any level string other than "1" to "10". It shows the same
					// images as level "1", so an unknown level always still shows a badge.
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy01);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy01);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);
				}
			}
		});
	}

	/**
	 * 设置军团短名字
	 */
	public void setAGShortName(final Activity at,
			final ImageView armygroup_aglevel_imageview,
			final TextView armygroup_shortname_textview, final String agType,final
			String agLevel, final String agShortName) {
		// Does the same job as the first overload, but the caller supplies the two views, so it
		// works when they are not in the activity's own content view.
		at.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The text view may be null, in which case only the image is updated. The image
				// view has no such check and must not be null.
				if (armygroup_shortname_textview != null)
					armygroup_shortname_textview.setText(agShortName);

				// The level and type mapping, including the fallbacks to level 01 images and to
				// the land image, is the same as in the first overload.
				if ("1".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);// 陆军
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy01);// 海军
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy01);// 空军
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);// 陆军
				} else if ("2".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy02);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy02);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy02);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy02);
				} else if ("3".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy03);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy03);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy03);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy03);
				} else if ("4".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy04);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy04);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy04);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy04);
				} else if ("5".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy05);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy05);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy05);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy05);
				} else if ("6".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy06);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy06);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy06);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy06);
				} else if ("7".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy07);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy07);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy07);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy07);
				} else if ("8".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy08);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy08);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy08);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy08);
				} else if ("9".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy09);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy09);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy09);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy09);
				} else if ("10".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy10);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy10);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy10);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy10);
				} else {
					// An unknown or null level falls back to the level 01 images here as well.
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy01);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy01);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);
				}
			}
		});
	}
	
	/**
	 * Builds an HTML img tag instead of touching a view. The src attribute holds the drawable's
	 * integer resource id written as decimal text, so whatever renders this HTML has to turn that
	 * number back into a drawable itself.
	 */
	public String getAGLevelType(String agType,String agLevel ){
		// Starts empty because, unlike the three setters, this ladder has no final else: a level
		// outside "1" to "10", or a null level, returns an empty string instead of the level 01
		// image.
		String level_image_res = "";
		// Types other than "1", "2" and "3" still fall back to the land image, as in the setters.
		// For example, type "3" with level "4" gives the img tag for airarmy04.
		if ("1".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy01 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy01 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy01 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy01 + "'/>";

		} else if ("2".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy02 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy02 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy02 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy02 + "'/>";

		} else if ("3".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy03 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy03 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy03 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy03 + "'/>";

		} else if ("4".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy04 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy04 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy04 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy04 + "'/>";

		} else if ("5".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy05 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy05 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy05 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy05 + "'/>";

		} else if ("6".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy06 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy06 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy06 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy06 + "'/>";

		} else if ("7".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy07 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy07 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy07 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy07 + "'/>";

		} else if ("8".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy08 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy08 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy08 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy08 + "'/>";

		} else if ("9".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy09 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy09 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy09 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy09 + "'/>";

		} else if ("10".equals(agLevel)) {
			if ("1".equals(agType))
				level_image_res = "<img src='" + R.drawable.landarmy10 + "'/>";

			else if ("2".equals(agType))
				level_image_res = "<img src='" + R.drawable.navyarmy10 + "'/>";

			else if ("3".equals(agType))
				level_image_res = "<img src='" + R.drawable.airarmy10 + "'/>";

			else
				level_image_res = "<img src='" + R.drawable.landarmy10 + "'/>";

		}
		// Is only ever one tag or an empty string, never null, so callers can concatenate it
		// directly.
		return level_image_res;
	}

	/**
	 * 设置军团短名字（在指定视图中查找控件）
	 */
	public void setAGShortName(final Activity at, final String agType, final View view,
			final String agLevel, final String agShortName) {
		// This overload looks the views up under a given parent view instead of the activity. That
		// suits a view the activity does not own directly, such as an inflated row, as long as it
		// contains both ids.
		at.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// As in the first overload, neither found view is checked, so the parent view must
				// contain both ids or the setText and setBackgroundResource calls throw.
				ImageView armygroup_aglevel_imageview = (ImageView) view
						.findViewById(R.id.armygroup_aglevel_imageview);
				TextView armygroup_shortname_textview = (TextView) view
						.findViewById(R.id.armygroup_shortname_textview);
				// From here the level and type mapping, with its fallbacks, matches the other two
				// setters.
				armygroup_shortname_textview.setText(agShortName);
				if ("1".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);// 陆军
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy01);// 海军
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy01);// 空军
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);// 陆军
				} else if ("2".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy02);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy02);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy02);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy02);
				} else if ("3".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy03);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy03);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy03);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy03);
				} else if ("4".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy04);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy04);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy04);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy04);
				} else if ("5".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy05);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy05);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy05);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy05);
				} else if ("6".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy06);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy06);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy06);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy06);
				} else if ("7".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy07);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy07);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy07);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy07);
				} else if ("8".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy08);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy08);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy08);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy08);
				} else if ("9".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy09);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy09);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy09);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy09);
				} else if ("10".equals(agLevel)) {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy10);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy10);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy10);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy10);
				} else {
					if ("1".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);
					else if ("2".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.navyarmy01);
					else if ("3".equals(agType))
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.airarmy01);
					else
						armygroup_aglevel_imageview
								.setBackgroundResource(R.drawable.landarmy01);
				}
			}
		});
	}

	/**
	 * 功能 获取下一等级的数值
	 */
	public static Long getNextAGValue(String agPersonalValue) {
		// The ladder finds the first threshold above the parsed value. The lower-bound half of
		// each else-if test is already guaranteed by the branch before it, so the branches must
		// stay in ascending order.
		Long nextagValue = 1000L;
		long longagValue = 0;
		try {
			// Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and
			// also for values out of long range. The empty catch leaves the value at 0, so such
			// input is treated like a score of 0 and returns 1000.
			longagValue = Long.parseLong(agPersonalValue);
		} catch (NumberFormatException e) {
		}

		// Negative values also land here. Worked examples: "999" gives 1000, "1000" gives 10000
		// because each range includes its lower bound, and "12000" gives 50000.
		if (longagValue < 1000L) {
			nextagValue = 1000L;
		} else if (longagValue >= 1000L && longagValue < 10000L) {
			nextagValue = 10000L;
		} else if (longagValue >= 10000L && longagValue < 50000L) {
			nextagValue = 50000L;
		} else if (longagValue >= 50000L && longagValue < 200000L) {
			nextagValue = 200000L;
		} else if (longagValue >= 200000L && longagValue < 500000L) {
			nextagValue = 500000L;
		} else if (longagValue >= 500000L && longagValue < 1000000L) {
			nextagValue = 1000000L;
		} else if (longagValue >= 1000000L && longagValue < 2000000L) {
			nextagValue = 2000000L;
		} else if (longagValue >= 2000000L && longagValue < 5000000L) {
			nextagValue = 5000000L;
		} else if (longagValue >= 5000000L && longagValue < 10000000L) {
			nextagValue = 10000000L;
		} else {
			// At or above the last threshold there is no next step, so the method returns the
			// score itself. For example, "10000000" gives 10000000 and "25000000" gives 25000000.
			nextagValue = longagValue;
		}
		return nextagValue;
	}

	/**
	 * 功能 获取下一等级军团的总数值
	 */
	public static Long getNextAGTotalValue(String agPersonalValue) {
		// Follows the same pattern as getNextAGValue but on a separate ladder: 1,000,000, then
		// 3,000,000, 9,000,000, 27,000,000, 81,000,000, 160,000,000, 300,000,000, 550,000,000 and
		// 1,000,000,000.
		Long nextValue = 1000000L;
		long longagValue = 0;
		try {
			longagValue = Long.parseLong(agPersonalValue);
		} catch (NumberFormatException e) {
		}
		// Unparsable text, 0 and negatives all give 1,000,000. For example, "5000000" lies in the
		// 3,000,000 to 9,000,000 range and gives 9,000,000.
		if (longagValue < 1000000L) {
			nextValue = 1000000L;
		} else if (longagValue >= 1000000L && longagValue < 3000000L) {
			nextValue = 3000000L;
		} else if (longagValue >= 3000000L && longagValue < 9000000L) {
			nextValue = 9000000L;
		} else if (longagValue >= 9000000L && longagValue < 27000000L) {
			nextValue = 27000000L;
		} else if (longagValue >= 27000000L && longagValue < 81000000L) {
			nextValue = 81000000L;
		} else if (longagValue >= 81000000L && longagValue < 160000000L) {
			nextValue = 160000000L;
		} else if (longagValue >= 160000000L && longagValue < 300000000L) {
			nextValue = 300000000L;
		} else if (longagValue >= 300000000L && longagValue < 550000000L) {
			nextValue = 550000000L;
		} else if (longagValue >= 550000000L && longagValue < 1000000000L) {
			nextValue = 1000000000L;
		} else {
			// Unlike getNextAGValue, a value at or above 1,000,000,000 gives the first threshold,
			// 1,000,000, and not the value itself. For example, "2000000000" gives 1000000.
			nextValue = 1000000L;
		}
		return nextValue;
	}

	/**
	 * Function 设置军团积分文本
	 */
	public void setAGPersonalValue(final Activity at, final LinearLayout layout,
			final String agPersonalValue) {
		// Runs on the UI thread because it removes views from the layout and adds new ones to it.
		at.runOnUiThread(new Runnable() {
			public void run() {
				// Clearing first makes each call replace the stars instead of adding to them, so
				// calling it again for an updated score leaves only the new row.
				layout.removeAllViews();
				long longagValue = 0;
				try {
					// A failed parse leaves 0, which shows one hollow star.
					longagValue = Long.parseLong(agPersonalValue);
				} catch (NumberFormatException e) {
				}

				// Uses the same thresholds as getNextAGValue, and each step adds half a star: a
				// solid star for each whole step and a trailing hollow star for a half step. For
				// example, 250000 falls in the 200000 to 500000 range and shows two solid stars
				// and one hollow star, while 700000 shows three solid stars.
				if (longagValue < 1000L) {
					layout.addView(createHollowAGValueTextView(at));
				} else if (longagValue >= 1000L && longagValue < 10000L) {
					layout.addView(createSolidAGValueTextView(at));
				} else if (longagValue >= 10000L && longagValue < 50000L) {
					layout.addView(createSolidAGValueTextView(at));
					layout.addView(createHollowAGValueTextView(at));
				} else if (longagValue >= 50000L && longagValue < 200000L) {
					// Each loop creates new TextViews because one view can belong to only one
					// parent; a single view could not be added to the layout twice.
					for (int i = 0; i < 2; i++) {
						layout.addView(createSolidAGValueTextView(at));
					}
				} else if (longagValue >= 200000L && longagValue < 500000L) {
					for (int i = 0; i < 2; i++) {
						layout.addView(createSolidAGValueTextView(at));
					}
					layout.addView(createHollowAGValueTextView(at));
				} else if (longagValue >= 500000L && longagValue < 1000000L) {
					for (int i = 0; i < 3; i++) {
						layout.addView(createSolidAGValueTextView(at));
					}
				} else if (longagValue >= 1000000L && longagValue < 2000000L) {
					for (int i = 0; i < 3; i++) {
						layout.addView(createSolidAGValueTextView(at));
					}
					layout.addView(createHollowAGValueTextView(at));
				} else if (longagValue >= 2000000L && longagValue < 5000000L) {
					for (int i = 0; i < 4; i++) {
						layout.addView(createSolidAGValueTextView(at));
					}
				} else if (longagValue >= 5000000L && longagValue < 10000000L) {
					for (int i = 0; i < 4; i++) {
						layout.addView(createSolidAGValueTextView(at));
					}
					layout.addView(createHollowAGValueTextView(at));
				} else {
					// Everything from 10,000,000 up, including Long.MAX_VALUE, shows five solid
					// stars, the most this method draws.
					for (int i = 0; i < 5; i++) {
						layout.addView(createSolidAGValueTextView(at));
					}
				}
			}
		});
	}
	
	/**
	 * Gives the same star pattern as setAGPersonalValue, but as one HTML string that can be built
	 * off the UI thread and rendered by any HTML-aware text view.
	 */
	public String getAGPersonalValue2Str(String agPersonalValue){
		String result = "";
		long longagValue = 0;
		try {
			longagValue = Long.parseLong(agPersonalValue);
		} catch (NumberFormatException e) {
		}
		// Values below 1000 give one hollow star, as setAGPersonalValue shows. This includes negatives and
		// text that failed to parse.
		if (longagValue < 1000L) {
			// Each star is wrapped in its own font tag, so the result is a run of tags and not a
			// single wrapper around plain text.
			result += createAGValueStr(HOLLOWPENTAGRAM);
		} else if (longagValue >= 1000L && longagValue < 10000L) {
            result += createAGValueStr(SOLIDPENTAGRAM);
		} else if (longagValue >= 10000L && longagValue < 50000L) {
            result += createAGValueStr(SOLIDPENTAGRAM);
            result += createAGValueStr(HOLLOWPENTAGRAM);
		} else if (longagValue >= 50000L && longagValue < 200000L) {
			for (int i = 0; i < 2; i++) {
				result += createAGValueStr(SOLIDPENTAGRAM);
			}
		} else if (longagValue >= 200000L && longagValue < 500000L) {
			for (int i = 0; i < 2; i++) {
				result += createAGValueStr(SOLIDPENTAGRAM);
			}
			result += createAGValueStr(HOLLOWPENTAGRAM);
		} else if (longagValue >= 500000L && longagValue < 1000000L) {
			for (int i = 0; i < 3; i++) {
				result += createAGValueStr(SOLIDPENTAGRAM);
			}
		} else if (longagValue >= 1000000L && longagValue < 2000000L) {
			for (int i = 0; i < 3; i++) {
				result += createAGValueStr(SOLIDPENTAGRAM);
			}
			result += createAGValueStr(HOLLOWPENTAGRAM);
		} else if (longagValue >= 2000000L && longagValue < 5000000L) {
			for (int i = 0; i < 4; i++) {
				result += createAGValueStr(SOLIDPENTAGRAM);
			}
		} else if (longagValue >= 5000000L && longagValue < 10000000L) {
			for (int i = 0; i < 4; i++) {
				result += createAGValueStr(SOLIDPENTAGRAM);
			}
			result += createAGValueStr(HOLLOWPENTAGRAM);
		} else if (longagValue >= 10000000L) {
			for (int i = 0; i < 5; i++) {
				result += createAGValueStr(SOLIDPENTAGRAM);
			}
		}
		// For example, "15000" gives a solid-star font tag followed by a hollow-star font tag, and
		// "60000" gives two solid-star tags.
		return result;
	}
	
	/**
	 * Each call returns a new, unattached TextView. Its colour comes from the uyi_agvalue_bg
	 * colour resource, so the activity's resources must define it.
	 */
	private TextView createSolidAGValueTextView(Activity at){
		TextView mSolidTextView=new TextView(at);
		mSolidTextView.setText(SOLIDPENTAGRAM);
		// setTextSize with a single number uses scaled pixels, so the stars follow the user's
		// font-size setting.
		mSolidTextView.setTextSize(14); 
		mSolidTextView.setTextColor(at.getResources().getColor(R.color.uyi_agvalue_bg));
		return mSolidTextView;
	}

	/**
	 * Matches createSolidAGValueTextView in size and colour and differs only in the hollow symbol,
	 * so the two kinds of star line up in the same row.
	 */
	private TextView createHollowAGValueTextView(Activity at){
		TextView mSolidTextView=new TextView(at);
		mSolidTextView.setText(HOLLOWPENTAGRAM);
		mSolidTextView.setTextSize(14);
		mSolidTextView.setTextColor(at.getResources().getColor(R.color.uyi_agvalue_bg));
		return mSolidTextView;
	}
	
	/**
	 * Uses a fixed colour written into the markup and not the colour resource the TextView helpers
	 * use, so the HTML stars and the TextView stars can only differ if that resource changes.
	 */
	private String createAGValueStr(String type) {
        return "<font color='" + "#ffd400" + "'>" + type + "</font>";
    }
}
