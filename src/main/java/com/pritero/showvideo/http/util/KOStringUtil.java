/*
 * String and byte helpers for the HTTP layer: decoding server bytes, zero-padding numbers,
 * splitting and cutting on literal markers, replacing text, reading MIDlet descriptor fields,
 * percent-encoding characters above 255, formatting dates, null checks and byte masking. Split is
 * the core. getSubString, getFrontSub, replace and replaceAll build on it, and those in turn feed
 * getClientString and getJADInfo. Most methods catch exceptions, print the stack and return a
 * partial or default result instead of throwing.
 */
package com.pritero.showvideo.http.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class KOStringUtil {
	public static KOStringUtil getInstance() {

		return new KOStringUtil();
	}

	/*
	 * 用于将从服务器返回的byte数组进行格式化，自动转为字符串
	 */
	public String getClientString(byte buffer[]) {
		String res = "";
		String[] tmpcode = { "utf-8", "ISO-8859-1", "gbk", "gb2312" };
		boolean tmpt = false;
		try {
			// Decodes with the platform default charset. The charset loop below runs only if this
			// throws. It tries each name in lower case and then upper case, and stops at the first
			// success.
			res = new String(buffer, 0, buffer.length);
			tmpt = true;
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!tmpt) {
			int j = tmpcode.length;
			for (int i = 0; i < j; i++) {
				tmpt = false;
				// 仅仅是直接转换成字符串，
				try {
					res = new String(buffer, 0, buffer.length,
							tmpcode[i].toLowerCase());
					tmpt = true;
				} catch (Error e) {
				} catch (Exception e) {
					
				}
				// 如果转换失败，那就尝试大写的
				if (!tmpt) {
					try {
						res = new String(buffer, 0, buffer.length,
								tmpcode[i].toUpperCase());
						tmpt = true;
					} catch (Error e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (tmpt) {
					//当没有错误出现时，不需要再进行转换，直接放回即可。
					break;
				}
			}
		}
		try {
			// 避免替换到html特码:
			res = replaceAll(res, " ", "%20");
			res = replaceAll(res, "amp;", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	/*
	 * 数值按指定位数前面补0显示
	 */
	public String KONumFormat(int inum, int lth) {
		String res = "";
		for (int i = 0; i < lth; i++)
			res = res + "0";
		try {
			int tmpc = inum;
			// The pattern holds lth zeros, so KONumFormat(42, 5) gives "00042". Longer values are
			// not cut: 123456 stays "123456".
			DecimalFormat df1 = new DecimalFormat(res);
			res = df1.format(tmpc);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return res;
	}
	public String[] Split(String original, String regex) {

		// 位置变量
		int startindex = 0;
		Vector v = new Vector();
		String[] str = null;
		int index = 0;
		// Matches the separator as a literal substring, not as a regex. Split("a,,b", ",") gives
		// ["a", "", "b"]. With no match, the result is just the original string.
		startindex = original.indexOf(regex);
		while (startindex < original.length() && startindex != -1) {
			String temp = original.substring(index, startindex);
			v.addElement(temp);
			index = startindex + regex.length();
			startindex = original.indexOf(regex, startindex + regex.length());
		}
		// 添加剩余的字符串
		v.addElement(original.substring(index));
		str = new String[v.size()];
		for (int i = 0; i < str.length; i++) {
			str[i] = (String) v.elementAt(i);
		}
		return str;
	}

	public String getSubString(String tsrcstr, String tsub1, String tsub2) {
		// 获得两个字符串间的内容、
		// 如果sub1、sub2是空，就分别获取左右两端字符
		String res = "";
		try {
			String srcstr = tsrcstr;
			String sub1 = tsub1;
			String sub2 = tsub2;
			// Returns the text after the first sub1 and before the next sub2, so ("k=v;x", "=",
			// ";") gives "v". If sub1 is absent, index [1] throws, the catch leaves res as "", and
			// "" is returned.
			if (sub1.equals(""))
				res = srcstr;
			else
				res = Split(srcstr, sub1)[1];
			if (!sub2.equals(""))
				res = Split(res, sub2)[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res.trim();
	}
	public String getFrontSub(String tsrcstr, String tsub1, String tsub2) {
		String res = "";
		try {
			String srcstr = tsrcstr;
			String sub1 = tsub1;
			String sub2 = tsub2;
			// Keeps the text before the first sub1, then the part after the last sub2 within it.
			// ("a/b/c=d", "=", "/") gives "c".
			if (sub1.equals(""))
				res = srcstr;
			else
				res = Split(srcstr, sub1)[0];
			if (!sub2.equals(""))
				res = res.substring(res.lastIndexOf(tsub2) < 0 ? 0 : res.lastIndexOf(tsub2) + tsub2.length(), res.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res.trim();
	}

	public String replace(String src, String key) {
		String res = "";
		try {
			// Joining the pieces with nothing between them removes every occurrence of key.
			String[] tmpary = Split(src, key);
			int j = tmpary.length;
			for (int i = 0; i < j; i++) {
				res = res + tmpary[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res.trim();
	}

	public String replaceAll(String src, String key, String key1) {
		String res = "";
		try {
			// Joins the pieces with key1 in place of key. The final trim also strips whitespace
			// from the input's ends.
			String[] tmpary = Split(src, key);
			res = tmpary[0];
			int j = tmpary.length;
			for (int i = 1; i < j; i++) {
				res = res + key1 + tmpary[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res.trim();
	}

	public String[] getJADInfo(String jadinfo) {
		String[] res = null;
		try {
			res = new String[3];
			// All spaces are stripped first, so "MIDlet-Jar-URL: x" still matches its key. A
			// missing key yields "" because getSubString swallows the failure.
			jadinfo = getInstance().replaceAll(jadinfo, " ", "");
			res[0] = getInstance().getSubString(jadinfo.trim(),
					"MIDlet-Jar-URL:", "\n");
			res[0] = replaceAll(res[0], "%20", "");
			res[1] = getInstance().getSubString(jadinfo.trim(),
					"MIDlet-Install-Notify:", "\n");
			res[1] = replaceAll(res[1], "%20", "");
			res[2] = getInstance().getSubString(jadinfo.trim(),
					"MIDlet-Jar-Size:", "\n");
			res[2] = replaceAll(res[2], "%20", "");

		} catch (Error e) {
			res = null;
			e.printStackTrace();
		} catch (Exception e) {
			res = null;
			e.printStackTrace();
		}
		return res;
	}
	/*
	 * 将超出0-255的字符按UTF8编码成%XX形式，以适应中文支持问题
	 */
	public String Utf8URLencode(String text) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			// Characters 0 to 255 are appended as they are. '中' (U+4E2D) becomes its UTF-8 bytes
			// E4 B8 AD, written as "%E4%B8%AD".
			if (c >= 0 && c <= 255) {
				result.append(c);
			} else {
				byte b[] = new byte[0];
				try {
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed, so 256 is added to get 0 to 255 before hex
					// formatting.
					if (k < 0)
						k += 256;
					result.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return result.toString();
	}
	public String fotmatDate(Date myDate) {
		// A new formatter is built on each call, so no formatter instance is shared.
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String strDate = formatter.format(myDate);
		return strDate;
	}

	public boolean isNull(String result) {
		boolean res = true;
		// Treats null, "" and the literal text "null" as null.
		if (result != null && !"".equals(result) && !"null".equals(result)) {
			res = false;
		}
		return res;
	}
	// 解密方法
	public static byte[] decrypt(byte[] b) {
		// Changes the given array in place and returns the same array. Applying it twice restores
		// the original bytes.
		for (int i = 0; i < b.length; i++) {
			b[i] ^= 0x17;
		}
		return b;
	}
	//前面补0
	public String frontAddZero(String result, int length) {
		String addStr = "";
		// ("7", 3) gives "007". An input already at or over the length is returned unchanged.
		if (length > result.length()) {
			int mm = length - result.length();
			for (int i = 0; i < mm; i++) {
				addStr = addStr + "0";
			}
		}
		result = addStr + result;
		return result;
	}
}
