/*
 * Feeds raw room message strings to the public and private chat tabs and compares the lines they
 * show. shown attaches a tab to a new activity, gives it a queue of messages and polls until the
 * list adapter has items. It then turns each item's HTML into text without whitespace or
 * object-replacement characters, so images and spacing don't affect the comparison. Messages are
 * fields joined by "@userid" and led by a numeric kind, and users are fixed records such as A, B
 * and ME.
 */
package com.pritero.showvideo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each kind of room message as the public and the private chat tabs show it. */
@RunWith(RobolectricTestRunner.class)
public class UyiPublicChatFragmentTest {
	/**
	 * User records: name, id, then fixed fields; ME's id 999 matches the test user, which is what
	 * ties messages to "me".
	 */
	static final String A = "甲@userid111@userid0@userid1@userid1@@0@@0@@@@@@@@@userid";
	static final String B = "乙@userid222@userid0@userid1@userid1@@0@@0@@@@@@@@@userid";
	static final String ME = "我自己@userid999@userid0@userid1@userid1@@0@@0@@@@@@@@@userid";

	/** The lines a tab shows for the messages, spaces left out. */
	static List<String> shown(Fragment tab, String... messages) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>(Arrays.asList(messages));
		if (tab instanceof UyiPublicChatFragment)
			((UyiPublicChatFragment) tab).setPublicMessageList(queue);
		else
			((UyiPrivateChatFragment) tab).setPrivateMessageList(queue);
		ListAdapter adapter = ((ListView) tab.getView().findViewById(R.id.message_listview)).getAdapter();
		// Up to 100 rounds of 50 ms; the loop stops at the first item, so the lines read are the
		// ones present at that moment.
		for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			lines.add(Html.fromHtml((String) adapter.getItem(i)).toString().replaceAll("[\\s\\uFFFC]", ""));
		return lines;
	}

	@Test
	public void messageKindsAreShownInTheirTab() throws Exception {
		LoginEntity me = new LoginEntity();
		// The id equals ME's 999, so messages naming ME concern this user.
		me.userid = "999";
		ChatroomRsEntity room = new ChatroomRsEntity();
		room.roomid = room.userid = "10002";
		// Thirteen lines from fourteen messages: the last one, kind 2, shows nothing in the public
		// tab.
		assertEquals(Arrays.asList("连接房间成功", "甲说:你好", "甲对乙说:早", "乙被甲踢出房间！", "乙被甲禁止发言！",
				"甲中奖5倍", "甲送出1个气球", "恭喜甲财富等级升为", "甲进入房间。", "甲送出5个手气红包", "甲送出2个口令红包",
				"甲抢到乙送出的红包，得到100币", "甲开通了乙的青铜守护"),
				shown(new UyiPublicChatFragment(me, room, null), "-1@userid连接房间成功", "0@userid" + A + "@userid你好",
						"3@userid" + A + "@userid" + B + "@userid早", "11@userid" + A + "@userid" + B + "@userid踢出房间！",
						"12@userid" + A + "@userid" + B + "@userid禁止发言！", "13@userid" + A + "@userid中奖5倍",
						"15@userid" + A + "@userid送出1个气球@userid0", "16@userid" + A + "@userid1@userid3",
						"18@userid" + A + "@userid0@userid", "22@userid" + A + "@userid红包@userid500@userid5",
						"28@userid" + A + "@userid口令@userid500@userid2", "23@userid" + A + "@userid" + B + "@userid100",
						"27@userid" + A + "@userid" + B + "@userid0@userid1", "2@userid" + A + "@userid不显示"));
		// Four of five messages show: "12" aimed at me becomes a ten-minute mute notice, public
		// "6" appears here too, and a "7" between A and B without me is dropped.
		assertEquals(Arrays.asList("甲对我说:悄悄话", "我对甲说:回复", "您被甲禁止发言10分钟！", "甲说:大家好"),
				shown(new UyiPrivateChatFragment(null, me, room, null), "7@userid" + A + "@userid" + ME + "@userid悄悄话",
						"7@userid" + ME + "@userid" + A + "@userid回复", "12@userid" + A + "@userid" + ME + "@userid禁止",
						"6@userid" + A + "@userid大家好", "7@userid" + A + "@userid" + B + "@userid与我无关"));
	}
}
