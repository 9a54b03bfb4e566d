/*
 * Covers the HTTP layer: MainActivity logging its order-pay reply (1020), HttpMessage handing a
 * Bundle with isNetWork and a parcelable result to a Handler, connection reuse in
 * HttpConnectionUtil after error replies, the body framing of HttpPostContentUtil, the
 * KOStringUtil helpers, and Parcelable round trips of reply entities. Replies reach the Handler
 * through the main looper, so the waits sleep and idle that looper in turn.
 */
package com.pritero.showvideo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.example.showvideohttp.MainActivity;
import com.pritero.showvideo.http.core.HttpConnectionUtil;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.JoinIDGoodsRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRsEntity;
import com.pritero.showvideo.http.entity.OrderPayRq;
import com.pritero.showvideo.http.entity.OrderPayRs;
import com.pritero.showvideo.http.entity.UpdateVersionRs;
import com.pritero.showvideo.http.entity.UpdateVersionRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.HttpPostContentUtil;
import com.pritero.showvideo.http.util.KOStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The HTTP part: its own screen's order-pay job against the backend stand-in, and the rules beneath. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	/** Runs the main looper until the handler has seen a message or ten seconds pass. */
	static void waitFor(List<?> seen) throws InterruptedException {
		// Stops after 200 rounds of 50 ms, which is 10 s, or as soon as a message arrives; on
		// timeout seen stays empty and the caller's get(0) throws.
		for (int i = 0; i < 200 && seen.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void screenSendsOrderPayAndLogsReply() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		List<ShadowLog.LogItem> logs = new ArrayList<ShadowLog.LogItem>();
		// Polls the same way as waitFor, but collects INFO logs under the tag MainActivity whose
		// message starts with "1020=".
		for (int i = 0; i < 200 && logs.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
				if (item.type == Log.INFO && item.msg.startsWith("1020=")) {
					logs.add(item);
				}
			}
		}
		// Exactly one reply was logged.
		assertEquals(1, logs.size());
		// The logged reply does not end in ",null", so a result was present.
		assertFalse(logs.get(0).msg.endsWith(",null"));
	}

	@Test
	public void orderPayThroughHttpMessage() throws Exception {
		final List<Bundle> seen = new ArrayList<Bundle>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// This assertion runs while the looper is idled, so a wrong what fails inside the
				// idle call.
				assertEquals(1020, msg.what);
				seen.add(msg.getData());
			}
		};
		OrderPayRq rq = new OrderPayRq();
		rq.userid = "102405";
		rq.account = "10";
		rq.paytype = "1";
		// Building the HttpMessage sends the request; the instance is not kept.
		new HttpMessage(handler, 1020, rq);
		waitFor(seen);
		assertTrue(seen.get(0).getBoolean("isNetWork"));
		OrderPayRs rs = seen.get(0).getParcelable("result");
		assertNotNull(rs);
		assertNotNull(rs.result);
	}

	@Test
	public void failedConnectionAndFailedRequest() throws Exception {
		final List<Bundle> seen = new ArrayList<Bundle>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				seen.add(msg.getData());
			}
		};
		String port = System.getProperty("http.proxyPort");
		// Pointing the proxy port at 1 makes the connection fail.
		System.setProperty("http.proxyPort", "1");
		try {
			OrderPayRq rq = new OrderPayRq();
			rq.userid = "1";
			new HttpMessage(handler, 1020, rq);
			waitFor(seen);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A connection that fails still reports the network as reached, with no result.
		assertTrue(seen.get(0).getBoolean("isNetWork"));
		assertNull(seen.get(0).getParcelable("result"));
		seen.clear();
		// A request that throws on the way reports no network.
		new HttpMessage(handler, 1020, new BaseRequest());
		waitFor(seen);
		assertFalse(seen.get(0).getBoolean("isNetWork"));
	}

	@Test
	public void errorRepliesGiveBackTheirConnections() {
		HttpConnectionUtil http = HttpConnectionUtil.getInstance();
		String base = "http://rpc.liveshow.example/appweb/";
		// Three error replies come first; the POST after them must still get an answer, which
		// depends on the earlier connections having been given back.
		for (int i = 0; i < 3; i++) {
			assertNull(http.syncConnect(base + "missing", null, HttpConnectionUtil.HttpMethod.GET));
		}
		assertNotNull(http.syncConnect(base + "modifyPass.action", null, HttpConnectionUtil.HttpMethod.POST));
	}

	@Test
	public void postContentFraming() throws Exception {
		JSONObject json = new JSONObject();
		json.put("userid", "7");
		String framed = HttpPostContentUtil.getInstance().sendJSONData("46", json);
		String body = json.toString();
		// The frame is "46", then "HB", then one digit giving the tag length, then the body length
		// padded to 5 digits, then the body and a tag of that length; for the 14-character body
		// {"userid":"7"} the length field is "00014".
		assertTrue(framed.startsWith("46HB"));
		int tagLength = framed.charAt(4) - '0';
		assertTrue(tagLength >= 1 && tagLength <= 8);
		assertEquals(String.format("%05d", body.length()), framed.substring(5, 10));
		assertEquals(body, framed.substring(10, 10 + body.length()));
		assertEquals(10 + body.length() + tagLength, framed.length());
	}

	@Test
	public void stringRules() {
		KOStringUtil util = KOStringUtil.getInstance();
		// Pads to the width but never truncates, so 123456 keeps all six digits.
		assertEquals("00042", util.KONumFormat(42, 5));
		assertEquals("123456", util.KONumFormat(123456, 5));
		assertEquals("b", util.getSubString("a[b]c", "[", "]"));
		assertEquals("a-b-c", util.replaceAll("a b c", " ", "-"));
		// The trailing empty piece is kept, which gives 3 parts, whereas String.split would drop
		// it.
		assertEquals(3, util.Split("1@@2@@", "@@").length);
		assertEquals("007", util.frontAddZero("7", 3));
		assertTrue(util.isNull(null));
		// The literal string "null" counts as null, but "0" does not.
		assertTrue(util.isNull("null"));
		assertFalse(util.isNull("0"));
		// 中 becomes its three UTF-8 bytes, percent-encoded, while the ASCII 1 is left as it is.
		assertEquals("%E4%B8%AD1", util.Utf8URLencode("中1"));
	}

	static <T extends Parcelable> T throughParcel(T in, Parcelable.Creator<T> creator) {
		Parcel p = Parcel.obtain();
		in.writeToParcel(p, 0);
		// The parcel is rewound before reading; without this, createFromParcel would start reading
		// from the end of the written data.
		p.setDataPosition(0);
		return creator.createFromParcel(p);
	}

	@Test
	public void repliesKeepTheirDataThroughAParcel() {
		UpdateVersionRs update = new UpdateVersionRs();
		update.key = new UpdateVersionRsEntity();
		update.key.url = "http://rpc.liveshow.example/files/app.apk";
		// The nested key entity survives the parcel, not just top-level fields.
		assertEquals(update.key.url, throughParcel(update, UpdateVersionRs.CREATOR).key.url);
		JoinIDGoodsRs join = new JoinIDGoodsRs();
		join.key = new JoinIDGoodsRsEntity();
		join.key.status = "1";
		assertEquals("1", throughParcel(join, JoinIDGoodsRs.CREATOR).key.status);
		UserInfoRsEntity user = new UserInfoRsEntity();
		user.experiencelevel = "3";
		user.agshortname = "龙";
		user.agmembercount = "8";
		UserInfoRsEntity back = throughParcel(user, UserInfoRsEntity.CREATOR);
		assertEquals("3", back.experiencelevel);
		assertEquals("龙", back.agshortname);
		assertEquals("8", back.agmembercount);
	}
}
