/*
 * Holds result, msg and a list of ChatroomRsEntity rooms, and makes the object Parcelable.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetGameRoomListRs implements Parcelable{

	/** 请求结果 */
	public String result;
	/** 错误描述 */
	public String msg;
	/** 房间列表 */
	public ArrayList<ChatroomRsEntity> list;
	
	
	public static final Parcelable.Creator<GetGameRoomListRs> CREATOR = new Parcelable.Creator<GetGameRoomListRs>() {

		@Override
		public GetGameRoomListRs createFromParcel(Parcel source) {
			GetGameRoomListRs getGameRoomListRs = new GetGameRoomListRs();
			// Reads result then msg, the order writeToParcel uses. The room list is not in the
			// parcel, so it is null on the rebuilt instance even though each ChatroomRsEntity is
			// Parcelable itself.
			getGameRoomListRs.result = source.readString();
			getGameRoomListRs.msg = source.readString();
			return getGameRoomListRs;
		}

		@Override
		public GetGameRoomListRs[] newArray(int size) {
			return new GetGameRoomListRs[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
		
	}
}
