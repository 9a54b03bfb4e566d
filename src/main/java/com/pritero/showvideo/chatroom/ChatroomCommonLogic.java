/*
 * Replaces listed words in a chat text with asterisks, one asterisk per character replaced, using
 * three lists: single characters masked on their own, characters that open a two-character word,
 * and a character that opens a three-character word.
 */
package com.pritero.showvideo.chatroom;

/**
 * 
 * 功 能 : 聊天室公共逻辑
 */
public class ChatroomCommonLogic {
	/**
	 * Characters masked wherever they appear; each is compared against the one-character str at
	 * the current index.
	 */
	private String[] str_block_1 = { "脱", "操", "草", "艹", "裸", "妈", "娘",
			"逼", "骚", "贱", "屄", "鸡", "巴", "屎", "靠", "炮", "奶", "q", "Q",
			"奸" };
	private String[] str_block_2 = { "你", "咪", "做", "激", "干", "插", "J", "j", };
	private String[] str_block_3 = { "共" };
	private String[] word_block_2 = { "你娘", "咪咪", "做爱", "激情", "干你", "插你",
			"jj", "JJ" };
	private String[] word_block_3 = { "共产党" };
	private String[] asterisk = { "*", "**", "***" };

	public static ChatroomCommonLogic getInstance() {
		return new ChatroomCommonLogic();
	}

	/**
	 * Every occurrence of a matched word is replaced, not only the one at i. Each replacement
	 * keeps the text's length, so later indices stay aligned: for "做爱x" at i=0, str widens to
	 * "做爱", the text becomes "**x", and the scan goes on at i=1.
	 */
	public String filterBanWord(String txt) {
		String textString = txt;
		for (int i = 0; i < textString.length(); i++) {
			String str = textString.substring(i, i + 1);
			for (int k = 0; k < str_block_3.length; k++) {
				// The length check keeps substring(i, i + 3) inside the text. Once str is widened,
				// it no longer equals any single character in the checks below.
				if (str_block_3[k].equals(str) && textString.length() > i + 2) {
					str = textString.substring(i, i + 3);
					for (int j = 0; j < word_block_3.length; j++) {
						if (word_block_3[j].equals(str)) {
							textString = textString.replace(str, asterisk[2]);
						}
					}
				}
			}
			for (int k = 0; k < str_block_2.length; k++) {
				if (str_block_2[k].equals(str) && textString.length() > i + 1) {
					str = textString.substring(i, i + 2);
					for (int j = 0; j < word_block_2.length; j++) {
						if (word_block_2[j].equals(str)) {
							textString = textString.replace(str, asterisk[1]);
						}
					}
				}
			}
			for (int k = 0; k < str_block_1.length; k++) {
				if (str_block_1[k].equals(str)) {
					textString = textString.replace(str, asterisk[0]);
				}
			}
		}
		return textString;
	}

}
