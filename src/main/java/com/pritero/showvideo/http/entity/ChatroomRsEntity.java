/*
 * Describes one room entry, with its stream link, owner details, counts and display URLs, all as
 * strings, and makes it Parcelable so an entry can be handed to another Android component.
 * writeToParcel writes the twenty-nine fields in declaration order, and CREATOR reads them back in
 * the same order into a new instance, so the two must change together.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has only the implicit no-argument constructor, so every field starts null until it is assigned
 * or read from a parcel.
 */
public class ChatroomRsEntity implements Parcelable {

	/** 房间ID */
	public String roomid;
	/** 房间预览图 */
	public String roomimage;
	/** 直播视频流地址 */
	public String roomVedioLink;
	/** 房间是否在线 */
	public String roomisonline;
	/** 房主id */
	public String userid;
	/** 房主名字 */
	public String username;
	/** 才华等级 */
	public String usertalentlevel;
	/** 财富等级 */
	public String userwealthlever;
	/** 人气等级 */
	public String userpopular;
	/** 相册ID */
	public String useralbums;
	/** 在线时长 */
	public String useronlinetime;
	/** 头像链接 */
	public String userimage;
	/** 个性标签 */
	public String useridentity;
	/** 在线人数 */
	public String count;
	/** 地址 */
	public String address;
	/** 排行榜 */
	public String rankmark;
	/** 群ID */
	public String groupid;
	/** 军团简称 */
	public String agshortname;
	public String videotype;
	public String friendid;
	public String friendurl;
	public String tcount;
	/** 勋章 */
	public String medalmark;
	/** 房间名字 */
	public String roomname;
	/** 房间背景 */
	public String roombg_url;
	/** 房间类型 */
	public String roomtype_url;
	public String game_url;
	/**
	 * max_count and cur_count, like count and tcount, are kept as strings. A caller comparing them
	 * must parse them first, and Integer.parseInt throws on null or non-numeric text.
	 */
	public String max_count;
	public String cur_count;

	public static final Creator<ChatroomRsEntity> CREATOR = new Creator<ChatroomRsEntity>() {
		@Override
		public ChatroomRsEntity createFromParcel(Parcel source) {
			// Each readString takes the next string in the parcel, so the first read yields roomid
			// because writeToParcel writes roomid first. Reordering either list shifts every later
			// value into the wrong field.
			ChatroomRsEntity chatroomRsEntity = new ChatroomRsEntity();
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
			chatroomRsEntity.groupid = source.readString();
			chatroomRsEntity.agshortname = source.readString();
			chatroomRsEntity.videotype = source.readString();
			chatroomRsEntity.friendid = source.readString();
			chatroomRsEntity.friendurl = source.readString();
			chatroomRsEntity.tcount = source.readString();
			chatroomRsEntity.medalmark = source.readString();
			chatroomRsEntity.roomname = source.readString();
			chatroomRsEntity.roombg_url = source.readString();
			chatroomRsEntity.roomtype_url = source.readString();
			chatroomRsEntity.game_url = source.readString();
			chatroomRsEntity.max_count = source.readString();
			chatroomRsEntity.cur_count = source.readString();
			return chatroomRsEntity;
		}

		// newArray(n) returns n null slots for the framework to fill with createFromParcel
		// results.
		@Override
		public ChatroomRsEntity[] newArray(int size) {
			return new ChatroomRsEntity[size];
		}
	};

	/**
	 * Zero declares that no file descriptors are written; only strings go into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all twenty-nine fields, nulls included, in the order createFromParcel reads them; the
	 * flags argument is not used.
	 */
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
		dest.writeString(this.groupid);
		dest.writeString(this.agshortname);
		dest.writeString(this.videotype);
		dest.writeString(this.friendid);
		dest.writeString(this.friendurl);
		dest.writeString(this.tcount);
		dest.writeString(this.medalmark);
		dest.writeString(this.roomname);
		dest.writeString(this.roombg_url);
		dest.writeString(this.roomtype_url);
		dest.writeString(this.game_url);
		dest.writeString(this.max_count);
		dest.writeString(this.cur_count);
	}
}
