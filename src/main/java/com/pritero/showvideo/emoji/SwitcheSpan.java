/*
 * Converts emoticons in text between private-use characters, slash text codes and drawable images,
 * using the EmojiSpecies tables. The span builders walk the text one char at a time and look up
 * each char, as a one-char String, in the character-to-drawable map. Each matching position is
 * covered by an ImageSpan, so the character stays in the text while its image is drawn. Other
 * helpers swap characters for text codes or img tags and back, map a resource id to its character,
 * and split or replace literal substrings.
 */
package com.pritero.showvideo.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.huabo.video.activity.R;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.HashMap;
import java.util.Vector;

public class SwitcheSpan {
	private static final String TAG = "SwitcheSpan";

	// 文字转表情
	public static SpannableStringBuilder setChangeEmoji(Context contxt, CharSequence corenText, int IMGWIDTH) {
		HashMap<String, Integer> mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		SpannableStringBuilder ssb;
		ssb = new SpannableStringBuilder(corenText);
		for (int i = 0; i < corenText.length(); i++) {
			if (mEmojiCodeResId.containsKey(corenText.charAt(i) + "")) {
				// 表情字符串
				int resId = mEmojiCodeResId.get(corenText.charAt(i) + "");
				Drawable drawable = contxt.getApplicationContext().getResources().getDrawable(resId);
				drawable.setBounds(0, 0, IMGWIDTH, IMGWIDTH);
				ImageSpan image = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				// The span covers exactly one char, the emoticon. INCLUSIVE_EXCLUSIVE means text
				// inserted at the span's start joins it, while text inserted at its end does not.
				ssb.setSpan(image, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	public static int getEmojiDrawable(CharSequence corenText) {
		// Falls back to smiley_2 (table index 0) when no char matches. If several chars match, the
		// last one wins because the loop keeps overwriting resId.
		int resId = R.drawable.smiley_2;
		HashMap<String, Integer> mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		for (int i = 0; i < corenText.length(); i++) {
			if (mEmojiCodeResId.containsKey(corenText.charAt(i) + "")) {
				// 表情字符串
				resId = mEmojiCodeResId.get(corenText.charAt(i) + "");
			}
		}
		return resId;
	}

	// 资源ID转表情字符
	public static String getEmojiResIdTo16(String resIdStr) {
		String result = "\uE001";
		for (int i = 0; i < EmojiSpecies.mEmojiResId.length; i++) {
			if (resIdStr.equals(EmojiSpecies.mEmojiResId[i] + "")) {
				result = EmojiSpecies.mEmojiCodePansi[i];
				break;
			}
		}
		return result;
	}

	public static String getTextStr(Context contxt, CharSequence corenText) {
		// Built by concatenation: each emoticon becomes <img src='ID'/> with the decimal drawable
		// id, and every other char is copied as is.
		String textStr = "";
		HashMap<String, Integer> mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		SpannableStringBuilder ssb = new SpannableStringBuilder(corenText);
		for (int i = 0; i < corenText.length(); i++) {
			if (mEmojiCodeResId.containsKey(corenText.charAt(i) + "")) {
				// 表情字符串
				int resId = mEmojiCodeResId.get(corenText.charAt(i) + "");
				textStr += "<img src='" + resId + "'/>";
			} else {
				textStr += corenText.charAt(i);
			}
		}
		return textStr;
	}

	public static SpannableStringBuilder setChangeEmoji(Context contxt, CharSequence corenText) {
		// Same as the IMGWIDTH overload, except that the image size is fixed at 20 dp, converted
		// to pixels for this context.
		HashMap<String, Integer> mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		ImageSpan image;
		Drawable drawable;
		SpannableStringBuilder ssb = new SpannableStringBuilder(corenText);
		for (int i = 0; i < corenText.length(); i++) {
			if (mEmojiCodeResId.containsKey(corenText.charAt(i) + "")) {
				// 表情字符串
				int resId = mEmojiCodeResId.get(corenText.charAt(i) + "");
				drawable = contxt.getApplicationContext().getResources().getDrawable(resId);
				drawable.setBounds(0, 0, DipUtils.dip2px(contxt, 20), DipUtils.dip2px(contxt, 20));
				image = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				ssb.setSpan(image, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	public static String getSmileStr(String pansi) {
		String result = "";
		// Replaces each emoticon char with its slash text code and copies other chars unchanged,
		// the reverse of getSmileUniCode.
		HashMap<String, String> mEmojiCodeStrMap = (HashMap<String, String>) EmojiSpecies.getInstance().buildEmojiCodemEmojiCodeStr();
		String textStr = "";
		for (int i = 0; i < pansi.length(); i++) {
			if (mEmojiCodeStrMap.containsKey(pansi.charAt(i) + "")) {
				textStr += mEmojiCodeStrMap.get(pansi.charAt(i) + "");
			} else {
				textStr += pansi.charAt(i);
			}
		}
		result = textStr;
		return result;
	}

	public static String getSmileUniCode(String codes) {
		// When KOStringUtil reports the input as null-like, it is returned unchanged.
		if (!KOStringUtil.getInstance().isNull(codes)) {
			for (int i = 0; i < EmojiSpecies.mEmojiCodeStr.length; i++) {
				// String.replaceAll treats each code as a regex. The codes contain only "/", ";"
				// and CJK letters, none of which are metacharacters, so they match literally.
				codes = codes.replaceAll(EmojiSpecies.mEmojiCodeStr[i], EmojiSpecies.mEmojiCodePansi[i]);
			}
			return codes;
		} else {
			return codes;
		}
	}

	public static String[] Split(String original, String regex) {
		// Literal (non-regex) split that always adds the tail after the last match, so n
		// occurrences give n+1 pieces, empty ones included. Example: Split("a,,b", ",") gives "a",
		// "" and "b".
		Vector<String> results = new Vector<String>();
		int startindex = 0;
		int index = original.indexOf(regex);
		while ((index < original.length()) && (index != -1)) {
			String tempStr = original.substring(startindex, index);
			results.addElement(tempStr);
			startindex = index + regex.length();
			index = original.indexOf(regex, index + regex.length());
		}
		results.addElement(original.substring(startindex));
		String[] value = new String[results.size()];
		for (int i = 0; i < value.length; i++)
			value[i] = results.elementAt(i).toString();
		return value;
	}

	public static String replaceAll(String str, String type, String key) {
		// Joins the pieces with key, which replaces every literal occurrence of type. The result
		// is trimmed, so outer whitespace is dropped even when no match touched it. Any exception
		// is printed, and whatever was built so far is returned trimmed.
		String result = "";
		try {
			String st[] = Split(str, type);
			result = st[0];
			for (int i = 1; i < st.length; i++)
				result = result + key + st[i];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.trim();
	}

	public static SpannableStringBuilder setChangeEmoji(Context contxt, int rId, String corenText) {
		// Appends three placeholder chars and covers all three with one image span at the
		// drawable's intrinsic size, so the image appears after the text. Example: "ab" gets a
		// span over indexes 2 to 5.
		SpannableStringBuilder ssb = new SpannableStringBuilder(corenText + "000");
		Drawable drawable = contxt.getApplicationContext().getResources().getDrawable(rId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan image = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		ssb.setSpan(image, corenText.length(), corenText.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return ssb;
	}
}
