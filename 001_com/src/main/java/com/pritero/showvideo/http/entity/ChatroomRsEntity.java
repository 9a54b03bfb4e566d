/*
 * Describes one chat room entry with its room and user fields, sixteen strings in all, and makes
 * it a Parcelable so it can be passed between Android components. writeToParcel writes every field
 * as a string in declaration order, and CREATOR.createFromParcel reads them back in exactly that
 * order into a fresh object. The two must stay aligned, since the parcel holds only values and no
 * names.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatroomRsEntity implements Parcelable {
	public String roomid;
	public String roomimage;
	public String roomVedioLink;
	public String roomisonline;
	public String userid;
	public String username;
	public String usertalentlevel;
	public String userwealthlever;
	public String userpopular;
	public String useralbums;
	public String useronlinetime;
	public String userimage;
	public String useridentity;
	public String count;
	public String address;
	public String rankmark;

	public static final Parcelable.Creator<ChatroomRsEntity> CREATOR = new Creator<ChatroomRsEntity>() {

		@Override
		public ChatroomRsEntity createFromParcel(Parcel source) {
			ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();

			// Adding a field means adding a read here and a write in writeToParcel at the same
			// position; otherwise every later field shifts, so that a missing roomimage read, for
			// example, would put the roomVedioLink value into roomimage.
			chatroomRsEntity.roomid = source.readString();
			chatroomRsEntity.roomimage = source.readString();
			chatroomRsEntity.roomVedioLink = source.readString();
			chatroomRsEntity.roomisonline = source.readString();
			chatroomRsEntity.userid = source.readString();
			chatroomRsEntity.username = source.readString();
			chatroomRsEntity.usertalentlevel = source.readString();
			chatroomRsEntity.userwealthlever = source.readString();
			chatroomRsEntity.userpopular = source.readString();
			chatroomRsEntity.useralbums = source.readString();
			chatroomRsEntity.useronlinetime = source.readString();
			chatroomRsEntity.userimage = source.readString();
			chatroomRsEntity.useridentity = source.readString();
			chatroomRsEntity.count = source.readString();
			chatroomRsEntity.address = source.readString();
			chatroomRsEntity.rankmark = source.readString();

			return chatroomRsEntity;
		}

		@Override
		public ChatroomRsEntity[] newArray(int size) {
			return new ChatroomRsEntity[size];
		}

	};

	@Override
	public int describeContents() {
		// Nothing such as a file descriptor is written, so the flags are zero.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.roomid);
		dest.writeString(this.roomimage);
		dest.writeString(this.roomVedioLink);
		dest.writeString(this.roomisonline);
		dest.writeString(this.userid);
		dest.writeString(this.username);
		dest.writeString(this.usertalentlevel);
		dest.writeString(this.userwealthlever);
		dest.writeString(this.userpopular);
		dest.writeString(this.useralbums);
		dest.writeString(this.useronlinetime);
		dest.writeString(this.userimage);
		dest.writeString(this.useridentity);
		dest.writeString(this.count);
		dest.writeString(this.address);
		dest.writeString(this.rankmark);
	}
}
