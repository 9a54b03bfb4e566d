/*
 * Holds one room list row as strings and makes it Parcelable. writeToParcel writes the eight
 * String fields in declaration order, and createFromParcel reads them back in that same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetOccRoomListEntity implements Parcelable {
	public String roomid;
	public String roomimage;
	public String username;
	public String usertalentlevel;
	public String count;
	public String address;
	public String groupid;
	public String agshortname;
	/**
	 * 经过修饰 不用来解析
	 */
	public ChatroomRsEntity mChatroomRsEntity;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * mChatroomRsEntity is not among the written values, so an instance rebuilt by CREATOR has it
	 * null and callers must set it again.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.roomid);
		dest.writeString(this.roomimage);
		dest.writeString(this.username);
		dest.writeString(this.usertalentlevel);
		dest.writeString(this.count);
		dest.writeString(this.address);
		dest.writeString(this.groupid);
		dest.writeString(this.agshortname);
	}
	
	public static final Creator<GetOccRoomListEntity> CREATOR = new Creator<GetOccRoomListEntity>() {

		@Override
		public GetOccRoomListEntity createFromParcel(Parcel source) {
			// A new instance starts with every field null and is filled in write order; adding or
			// dropping a read here shifts all later values.
			GetOccRoomListEntity p = new GetOccRoomListEntity();
			p.roomid=source.readString();
			p.roomimage=source.readString();
			p.username=source.readString();
			p.usertalentlevel=source.readString();
			p.count=source.readString();
			p.address=source.readString();
			p.groupid=source.readString();
			p.agshortname=source.readString();
			return p;
		}
		

		@Override
		public GetOccRoomListEntity[] newArray(int size) {
			return new GetOccRoomListEntity[size];
		}
	};

}
