/*
 * Keeps three parallel 54-entry tables for the same emoticons: a slash-wrapped text code, a
 * private-use Unicode character and a drawable resource, with index i in each table naming one
 * emoticon. Static initializers fill the tables, then split the drawables into two 28-slot pages.
 * Java runs static blocks in source order, so the paging block must stay after the drawable table.
 * Lazy builder methods turn the tables into lookup maps keyed by character or by text code. Each
 * map is built once under the class lock and is shared by every instance. getInstance builds the
 * character-to-drawable map before it returns.
 */
package com.pritero.showvideo.emoji;

import com.huabo.video.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiSpecies {
	/**
	 * Created lazily by getInstance with no lock; only the map builders below synchronize.
	 */
	private static EmojiSpecies sInstance = null;

	/**
	 * On the first call this builds the character-to-drawable map, so the map is ready for later
	 * callers such as SwitcheSpan.
	 */
	public static EmojiSpecies getInstance() {
		if (sInstance == null) {
			sInstance = new EmojiSpecies();
			sInstance.buildEmojiCodeResId();
		}
		return sInstance;
	}

	private List<Specie> mSpecies=new ArrayList<Specie>();

	public EmojiSpecies() {
	}

	private ArrayList<Specie> getSpecies() {
		return (ArrayList<Specie>) mSpecies;
	}

	/**
	 * Each page holds 27 emoticon drawables plus R.drawable.dns in its last slot. Page 0 covers
	 * table entries 0–26 and page 1 covers entries 27–53.
	 */
	public static ArrayList<int[]> mEmoPages = new ArrayList<int[]>();

	/**
	 * Copies one page of 27 drawables into a 28-slot array. Example: position 1 copies
	 * mEmojiResId[27..53] into results[0..26]. Any other position leaves slots 0–26 at zero and
	 * fills only the last slot.
	 */
	private static int[] getResID(int position) {
		int[] results = new int[28];
		if (position == 0) {
			for (int j = 0; j < 27; j++)
				results[j] = mEmojiResId[j];
		} else if (position == 1) {
			for (int k = 27; k < 54; k++)
				results[k - 27] = mEmojiResId[k];
		}
		// The last slot gets the same drawable whatever the position.
		results[27] =R.drawable.dns;
		return results;
	}


	/**
	 * Each code is "/" + name + ";". Its index lines up with mEmojiCodePansi and mEmojiResId.
	 */
	public static String[] mEmojiCodeStr = new String[54];// 普通code
	static {
		mEmojiCodeStr[0] = "/微笑;";
		mEmojiCodeStr[1] = "/呲牙;";
		mEmojiCodeStr[2] = "/可爱;";
		mEmojiCodeStr[3] = "/坏笑;";
		mEmojiCodeStr[4] = "/憨笑;";
		mEmojiCodeStr[5] = "/阴险;";
		mEmojiCodeStr[6] = "/偷笑;";
		mEmojiCodeStr[7] = "/鼓掌;";
		mEmojiCodeStr[8] = "/色;";
		mEmojiCodeStr[9] = "/亲亲;";
		mEmojiCodeStr[10] = "/害羞;";
		mEmojiCodeStr[11] = "/调皮;";
		mEmojiCodeStr[12] = "/得意;";
		mEmojiCodeStr[13] = "/大兵;";
		mEmojiCodeStr[14] = "/难过;";
		mEmojiCodeStr[15] = "/擦汗;";
		mEmojiCodeStr[16] = "/流汗;";
		mEmojiCodeStr[17] = "/惊恐;";
		mEmojiCodeStr[18] = "/衰;";
		mEmojiCodeStr[19] = "/大哭;";
		mEmojiCodeStr[20] = "/流泪;";
		mEmojiCodeStr[21] = "/疑问;";
		mEmojiCodeStr[22] = "/惊讶;";
		mEmojiCodeStr[23] = "/睡;";
		mEmojiCodeStr[24] = "/发怒;";
		mEmojiCodeStr[25] = "/敲打;";
		mEmojiCodeStr[26] = "/再见;";
		mEmojiCodeStr[27] = "/酷;";
		mEmojiCodeStr[28] = "/抓狂;";
		mEmojiCodeStr[29] = "/咒骂;";
		mEmojiCodeStr[30] = "/不屑;";
		mEmojiCodeStr[31] = "/困;";
		mEmojiCodeStr[32] = "/冷汗;";
		mEmojiCodeStr[33] = "/尴尬;";
		mEmojiCodeStr[34] = "/鄙视;";
		mEmojiCodeStr[35] = "/委屈;";
		mEmojiCodeStr[36] = "/嘘;";
		mEmojiCodeStr[37] = "/闭嘴;";
		mEmojiCodeStr[38] = "/傲慢;";
		mEmojiCodeStr[39] = "/抠鼻;";
		mEmojiCodeStr[40] = "/吐;";
		mEmojiCodeStr[41] = "/撇嘴;";
		mEmojiCodeStr[42] = "/快哭了;";
		mEmojiCodeStr[43] = "/吓;";
		mEmojiCodeStr[44] = "/糗大了;";
		mEmojiCodeStr[45] = "/晕;";
		mEmojiCodeStr[46] = "/拥抱;";
		mEmojiCodeStr[47] = "/月亮;";
		mEmojiCodeStr[48] = "/强;";
		mEmojiCodeStr[49] = "/弱;";
		mEmojiCodeStr[50] = "/握手;";
		mEmojiCodeStr[51] = "/抱拳;";
		mEmojiCodeStr[52] = "/胜利;";
		mEmojiCodeStr[53] = "/非常好;";
	}

	/**
	 * Single-char Unicode private-use code points where index i holds U+E001 + i; for example
	 * index 53 is 0xE001 + 0x35 = U+E036. Because each is exactly one UTF-16 char, SwitcheSpan can
	 * match them one char at a time.
	 */
	public static String[] mEmojiCodePansi = new String[54];// unicode
	static {
		mEmojiCodePansi[0] = "\uE001";
		mEmojiCodePansi[1] = "\uE002";
		mEmojiCodePansi[2] = "\uE003";
		mEmojiCodePansi[3] = "\uE004";
		mEmojiCodePansi[4] = "\uE005";
		mEmojiCodePansi[5] = "\uE006";
		mEmojiCodePansi[6] = "\uE007";
		mEmojiCodePansi[7] = "\uE008";
		mEmojiCodePansi[8] = "\uE009";
		mEmojiCodePansi[9] = "\uE00A";
		mEmojiCodePansi[10] = "\uE00B";
		mEmojiCodePansi[11] = "\uE00C";
		mEmojiCodePansi[12] = "\uE00D";
		mEmojiCodePansi[13] = "\uE00E";
		mEmojiCodePansi[14] = "\uE00F";
		mEmojiCodePansi[15] = "\uE010";
		mEmojiCodePansi[16] = "\uE011";
		mEmojiCodePansi[17] = "\uE012";
		mEmojiCodePansi[18] = "\uE013";
		mEmojiCodePansi[19] = "\uE014";
		mEmojiCodePansi[20] = "\uE015";
		mEmojiCodePansi[21] = "\uE016";
		mEmojiCodePansi[22] = "\uE017";
		mEmojiCodePansi[23] = "\uE018";
		mEmojiCodePansi[24] = "\uE019";
		mEmojiCodePansi[25] = "\uE01A";
		mEmojiCodePansi[26] = "\uE01B";
		mEmojiCodePansi[27] = "\uE01C";
		mEmojiCodePansi[28] = "\uE01D";
		mEmojiCodePansi[29] = "\uE01E";
		mEmojiCodePansi[30] = "\uE01F";
		mEmojiCodePansi[31] = "\uE020";
		mEmojiCodePansi[32] = "\uE021";
		mEmojiCodePansi[33] = "\uE022";
		mEmojiCodePansi[34] = "\uE023";
		mEmojiCodePansi[35] = "\uE024";
		mEmojiCodePansi[36] = "\uE025";
		mEmojiCodePansi[37] = "\uE026";
		mEmojiCodePansi[38] = "\uE027";
		mEmojiCodePansi[39] = "\uE028";
		mEmojiCodePansi[40] = "\uE029";
		mEmojiCodePansi[41] = "\uE02A";
		mEmojiCodePansi[42] = "\uE02B";
		mEmojiCodePansi[43] = "\uE02C";
		mEmojiCodePansi[44] = "\uE02D";
		mEmojiCodePansi[45] = "\uE02E";
		mEmojiCodePansi[46] = "\uE02F";
		mEmojiCodePansi[47] = "\uE030";
		mEmojiCodePansi[48] = "\uE031";
		mEmojiCodePansi[49] = "\uE032";
		mEmojiCodePansi[50] = "\uE033";
		mEmojiCodePansi[51] = "\uE034";
		mEmojiCodePansi[52] = "\uE035";
		mEmojiCodePansi[53] = "\uE036";
	}

	/**
	 * Entries 0–27 come from the smiley_ set and entries 28–53 from the second_smiley_ set.
	 */
	public static int[] mEmojiResId = new int[54];
	static {
		mEmojiResId[0] = R.drawable.smiley_2;
		mEmojiResId[1] = R.drawable.smiley_4;
		mEmojiResId[2] = R.drawable.smiley_5;
		mEmojiResId[3] = R.drawable.smiley_6;
		mEmojiResId[4] = R.drawable.smiley_11;
		mEmojiResId[5] = R.drawable.smiley_12;
		mEmojiResId[6] = R.drawable.smiley_13;
		mEmojiResId[7] = R.drawable.smiley_16;
		mEmojiResId[8] = R.drawable.smiley_18;
		mEmojiResId[9] = R.drawable.smiley_20;

		mEmojiResId[10] = R.drawable.smiley_21;
		mEmojiResId[11] = R.drawable.smiley_26;
		mEmojiResId[12] = R.drawable.smiley_29;
		mEmojiResId[13] = R.drawable.smiley_33;
		mEmojiResId[14] = R.drawable.smiley_41;
		mEmojiResId[15] = R.drawable.smiley_44;
		mEmojiResId[16] = R.drawable.smiley_45;
		mEmojiResId[17] = R.drawable.smiley_46;
		mEmojiResId[18] = R.drawable.smiley_48;
		mEmojiResId[19] = R.drawable.smiley_49;
		mEmojiResId[20] = R.drawable.smiley_51;
		mEmojiResId[21] = R.drawable.smiley_52;

		mEmojiResId[22] = R.drawable.smiley_54;
		mEmojiResId[23] = R.drawable.smiley_65;

		mEmojiResId[24] = R.drawable.smiley_66;
		mEmojiResId[25] = R.drawable.smiley_67;
		mEmojiResId[26] = R.drawable.smiley_79;
		mEmojiResId[27] = R.drawable.smiley_81;
		mEmojiResId[28] = R.drawable.second_smiley_01;
		mEmojiResId[29] = R.drawable.second_smiley_02;
		mEmojiResId[30] = R.drawable.second_smiley_03;
		mEmojiResId[31] = R.drawable.second_smiley_04;
		mEmojiResId[32] = R.drawable.second_smiley_05;
		mEmojiResId[33] = R.drawable.second_smiley_06;
		mEmojiResId[34] = R.drawable.second_smiley_07;
		mEmojiResId[35] = R.drawable.second_smiley_08;
		mEmojiResId[36] = R.drawable.second_smiley_09;
		mEmojiResId[37] = R.drawable.second_smiley_10;
		mEmojiResId[38] = R.drawable.second_smiley_11;
		mEmojiResId[39] = R.drawable.second_smiley_12;
		mEmojiResId[40] = R.drawable.second_smiley_13;
		mEmojiResId[41] = R.drawable.second_smiley_14;
		mEmojiResId[42] = R.drawable.second_smiley_15;
		mEmojiResId[43] = R.drawable.second_smiley_16;
		mEmojiResId[44] = R.drawable.second_smiley_17;
		mEmojiResId[45] = R.drawable.second_smiley_18;
		mEmojiResId[46] = R.drawable.second_smiley_19;
		mEmojiResId[47] = R.drawable.second_smiley_20;
		mEmojiResId[48] = R.drawable.second_smiley_21;
		mEmojiResId[49] = R.drawable.second_smiley_22;
		mEmojiResId[50] = R.drawable.second_smiley_23;
		mEmojiResId[51] = R.drawable.second_smiley_24;
		mEmojiResId[52] = R.drawable.second_smiley_25;
		mEmojiResId[53] = R.drawable.second_smiley_26;

	}

	// 资源数组填好之后再分页
	static {
		// Pages are added in order, so the list index equals the position passed to getResID.
		mEmoPages.add(getResID(0));
		mEmoPages.add(getResID(1));
	}

	/**
	 * Character-to-text-code map; it stays null until buildEmojiCodemEmojiCodeStr first runs.
	 */
	private static HashMap mEmojiCodePansiStr;

	/**
	 * The first call fills the map so that mEmojiCodePansi[i] maps to mEmojiCodeStr[i]. Later
	 * calls skip the loop and return the same map object.
	 */
	public HashMap buildEmojiCodemEmojiCodeStr() {
		synchronized (EmojiSpecies.class) {
			// The loop length comes from the character table, so the code table must have at least
			// as many entries (both have 54).
			int max = mEmojiCodePansi.length;
			if (mEmojiCodePansiStr == null) {
				mEmojiCodePansiStr = new HashMap(60);
				for (int i = 0; i < max; i++) {
					mEmojiCodePansiStr.put(mEmojiCodePansi[i], mEmojiCodeStr[i]);
				}
			}
		}
		// The map is returned outside the lock; the field is assigned only once, inside it.
		return mEmojiCodePansiStr;
	}

	/**
	 * Reverse of mEmojiCodePansiStr: text code to character. It stays null until
	 * buildStrEmojiCodemEmojiCode first runs.
	 */
	private static HashMap mStrEmojiCodePansi;

	/**
	 * Built once under the class lock with mEmojiCodeStr[i] as the key and mEmojiCodePansi[i] as
	 * the value. Later calls return the same map.
	 */
	public HashMap buildStrEmojiCodemEmojiCode() {
		synchronized (EmojiSpecies.class) {
			int max = mEmojiCodePansi.length;
			if (mStrEmojiCodePansi == null) {
				mStrEmojiCodePansi = new HashMap(60);
				for (int i = 0; i < max; i++) {
					mStrEmojiCodePansi.put(mEmojiCodeStr[i], mEmojiCodePansi[i]);
				}
			}
		}
		return mStrEmojiCodePansi;
	}

	/**
	 * Character-to-drawable map. getInstance fills it first.
	 */
	private static HashMap mEmojiCodeResId;

	public HashMap buildEmojiCodeResId() {
		synchronized (EmojiSpecies.class) {
			int max = mEmojiCodePansi.length;
			if (mEmojiCodeResId == null) {
				mEmojiCodeResId = new HashMap(60);
				for (int i = 0; i < max; i++) {
					// The resource ids are autoboxed to Integer; SwitcheSpan reads the raw map as
					// HashMap<String, Integer> and unboxes the values.
					mEmojiCodeResId.put(mEmojiCodePansi[i], mEmojiResId[i]);
				}
			}
		}
		return mEmojiCodeResId;
	}

}
