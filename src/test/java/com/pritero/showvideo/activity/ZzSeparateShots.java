package com.pritero.showvideo.activity;

import static com.pritero.showvideo.activity.ChatroomActivityTest.enter;
import static com.pritero.showvideo.activity.ChatroomActivityTest.room;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.peer;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.publicTab;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.window;
import static com.pritero.showvideo.activity.ChatroomSeparateActivityTest.tap;
import static com.pritero.showvideo.activity.MyInfoTestSupport.findText;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.logIn;
import static com.pritero.showvideo.activity.UyiChattingActivityTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;

import java.io.FileOutputStream;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzSeparateShots {
	final String tag = "z" + System.nanoTime() % 1000000000L;

	static void shot(View root, String file) throws Exception {
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
		print(root);
	}
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("TEXT: " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}

	@Test
	public void shots() throws Exception {
		logIn(tag + "a");
		MultiUserChat peer = peer(tag, "10003");
		MainLiveRoomActivity hall = Robolectric.buildActivity(MainLiveRoomActivity.class).setup().get();
		((ViewPager) hall.findViewById(R.id.viewpager)).setCurrentItem(4);
		final View games = hall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":4").getView();
		waitUntil(() -> findText(games, "糖糖游戏厅") != null);
		for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); }
		System.out.println("=== hall");
		shot(hall.getWindow().getDecorView(), "/tmp/separate-hall.png");
		((View) findText(games, "糖糖游戏厅").getParent()).findViewById(R.id.transparent_imageview).performClick();
		Intent open = shadowOf(hall).getNextStartedActivity();
		final GameroomActivity act = Robolectric.buildActivity(GameroomActivity.class, open).setup().get();
		waitUntil(act::isConnectionChatroom);
		peer.sendMessage("0@userid" + peer.getNickname() + "@userid来一局");
		waitUntil(() -> publicTab(act).contains("来一局"));
		for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); }
		System.out.println("=== gameroom");
		shot(act.getWindow().getDecorView(), "/tmp/separate-gameroom.png");
		act.findViewById(R.id.multifunction_btn).performClick();
		for (int i = 0; i < 10; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); }
		act.findViewById(R.id.dropegg_game_layout).performClick();
		for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); }
		System.out.println("=== egg");
		shot(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "/tmp/separate-egg.png");
		peer.leave();

		MultiUserChat peer2 = peer(tag + "x", "10002");
		ActivityController<ChatroomActivity> room = enter(room("10002"));
		room.get().findViewById(R.id.rightBtn).performClick();
		room.pause().stop().destroy();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		org.robolectric.android.controller.ServiceController<ChatroomSeparateService> sv = Robolectric.buildService(ChatroomSeparateService.class, start).create().startCommand(0, 1);
		peer2.sendMessage("0@userid" + peer2.getNickname() + "@userid窗外");
		Thread.sleep(1000);
		System.out.println("=== window");
		shot(window(), "/tmp/separate-window.png");
		tap(window());
		sv.destroy();
		Intent sep = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final ChatroomSeparateActivity s = Robolectric.buildActivity(ChatroomSeparateActivity.class, sep).setup().get();
		waitUntil(s::isConnectionChatroom);
		((EditText) s.findViewById(R.id.send_msg)).setText("回来了");
		s.findViewById(R.id.send).performClick();
		waitUntil(() -> publicTab(s).contains("回来了"));
		for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idle(); }
		System.out.println("=== separate");
		shot(s.getWindow().getDecorView(), "/tmp/separate-room.png");
	}
}
