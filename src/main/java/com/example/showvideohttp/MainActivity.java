/*
 * Builds one payment request when the screen is created and logs the server replies that come back
 * through a Handler. The handler reads each message's Bundle. It drops the message when the
 * "isNetWork" flag is false. Otherwise it picks a case by msg.what, casts the "result" Parcelable
 * to the matching response type, and logs its fields. regRs is the only state carried from one
 * message to the next.
 */
package com.example.showvideohttp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;

import com.pritero.showvideo.http.entity.AddFriendRs;
import com.pritero.showvideo.http.entity.CancelFriendRs;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.FeedbackRs;
import com.pritero.showvideo.http.entity.OrderPayRq;
import com.pritero.showvideo.http.entity.OrderPayRs;
import com.pritero.showvideo.http.entity.SendCommonGoodRs;
import com.pritero.showvideo.http.entity.SendLuckyGoogsRs;
import com.pritero.showvideo.http.entity.SendPopularLoveRs;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SetHeadImgRs;
import com.pritero.showvideo.http.entity.SetPassRs;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.entity.UserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoUpdateRs;
import com.pritero.showvideo.http.message.HttpMessage;

public class MainActivity extends Activity {
    private static final String TAG="MainActivity";
	private HttpMessage httpMessage=null;
    private ServerResponseRs regRs;
    /**
     * Built with a Callback that returns false on every path, so each message also goes on to the
     * Handler's own handleMessage, which a plain Handler leaves empty.
     */
    private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			Bundle b = msg.getData();
			// getBoolean returns false when the key is absent, so a Bundle without "isNetWork" is
			// dropped just like one whose flag is false.
			if(!b.getBoolean("isNetWork"))
				return false;
			// A code with no matching case does nothing here and still returns false.
			switch(msg.what)
			{
			// Every case except 1020 and 10001 reads regRs, which only case 10001 assigns, so these
			// cases expect a 10001 reply to have arrived first.
			case 1003://用户信息的回复
				// The "result" Parcelable is cast without a check, so a reply of another type sent
				// under this code would throw ClassCastException.
				UserInfoRs userInfoRs = (UserInfoRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;
			case 1004://上传图片的回复
				UploadImgRs uploadImgRs = (UploadImgRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;

			case 1005://获取设置用户信息的回复
				UserInfoUpdateRs userInfoUpdateRq = (UserInfoUpdateRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;

			case 1006://设置用户密码的回复
				SetPassRs setPassRs = (SetPassRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;

			case 1007://意见反馈的回复
				FeedbackRs feedbackRs = (FeedbackRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;

			case 1008://发送普通物品的回复
				SendCommonGoodRs costGoodRs = (SendCommonGoodRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;

			case 1009://发送幸运物品的回复
				SendLuckyGoogsRs luckyGoogsRs = (SendLuckyGoogsRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;

			case 1010://添加好友的回复
				AddFriendRs  addFriendRs= (AddFriendRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;

			case 1011://取消好友的回复
				CancelFriendRs cancelFriendRs = (CancelFriendRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;
			case 1012://好友信息的回复
				UserInfoRs  friend_UserInfoRs= (UserInfoRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;
			case 1013://送人气爱心
				SendPopularLoveRs  sendPopularLoveRs= (SendPopularLoveRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;
			case 1014://设置头像
				SetHeadImgRs  headImgRs= (SetHeadImgRs) b.getParcelable("result");

				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				

				break;
			case 1020://订单支付
				OrderPayRs orderPayRs = (OrderPayRs) b.getParcelable("result");
				// This case and the request built in onCreate both use code 1020, and it reads
				// OrderPayRs fields rather than regRs.
				Log.i(TAG, "1020="+orderPayRs.result+","+orderPayRs.key.m);
				break;
			case 10001://服务器返回的结果
				 // Each 10001 reply replaces regRs, so later cases log the userid and result of
				 // the most recent one.
				 regRs= (ServerResponseRs) b.getParcelable("result");
				
				
				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);

				break;
				
			case 10002://返回房间列表
				ChatroomRs chatroomRs= (ChatroomRs) b.getParcelable("result");
				Log.i(TAG, "10001="+regRs.result+","+regRs.key.userid);
				
				break;
            }
			return false;
		}
	}); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
	    // The user id "102405", account "1" and pay type "1" are fixed values. The handler and
	    // code 1020 go with the request to HttpMessage, whose new instance is not kept.
	    OrderPayRq orderPayRq= new OrderPayRq();
	    orderPayRq.userid = "102405";
	    orderPayRq.account = "1";
	    orderPayRq.paytype = "1";
		new HttpMessage(handler, 1020, orderPayRq);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu1);
		// Returning true makes Android show the menu inflated above.
		return true;
	}

}
