/*
 * Frames a JSON payload into a request string and parses server JSON replies into ServerResponseRs
 * with Gson. The frame is the interface number, the marker "HB", the length of a random
 * alphanumeric tag, the payload length zero-padded to at least five digits, the JSON text, and
 * then the tag itself. getInstance returns a new object on each call, and the methods keep no
 * fields.
 */
package com.pritero.showvideo.http.util;

import com.google.gson.Gson;
import com.pritero.showvideo.http.entity.ServerResponseRs;

import java.util.Random;

import org.json.JSONObject;

public class HttpPostContentUtil {

	public static HttpPostContentUtil getInstance() {

		return new HttpPostContentUtil();
	}

	/**
	 * Example: Interfacenum "01", payload {"a":1} (7 chars) and tag "xY3" give
	 * "01HB300007{"a":1}xY3". The tag length is always one digit, so a reader can take a single
	 * character there. Returns "" when the JSON text is empty.
	 */
	public String sendJSONData(String Interfacenum, JSONObject jsondata) {
		String res = "";
		String contents = jsondata.toString();

		String KStag = randomString();
		if (jsondata.toString().length() > 0) {
			res = res + Interfacenum + "HB"
					+ KStag.length()
					// 后面是数据长度，至少补足5位
					+ KOStringUtil.getInstance().KONumFormat(
							contents.length(), 5);
			// 在内是数据
			res = res + new String(contents);
			// 在后面是随机字符串
			res = res + KStag;
		}
		return res;
	}

	public String randomString() {
		String res = null;
		char[] numbersAndLetters = null;
		Random randGen = null;
		Random r = new Random();
		// Gives 1 to 8, so the length written into the frame is always one digit.
		int length = r.nextInt(8) + 1;
		if (length < 1) {
			return null;
		}

		if (randGen == null) {
			randGen = new Random();
			// Digits appear twice in the pool, so 20 of its 72 characters are digits.
			numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
					+ "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ")
					.toCharArray();
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = numbersAndLetters[randGen
					.nextInt(numbersAndLetters.length)];
		}
		res = new String(randBuffer);
		return res;
	}

	/**
	 * Gson throws on malformed JSON, and nothing here catches it.
	 */
	public synchronized ServerResponseRs getJSONData(String result) {
		ServerResponseRs serverResponseRs = null;
		Gson gson = new Gson();

		serverResponseRs = gson.fromJson(result, ServerResponseRs.class);

		return serverResponseRs;
	}
}
