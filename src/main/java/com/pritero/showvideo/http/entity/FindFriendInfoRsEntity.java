/*
 * Holds one user entry, with profile, level and room fields, all as strings, and makes it
 * Parcelable. writeToParcel and CREATOR share one field order that differs from the declaration
 * order. Anyone adding or moving a field must follow that parcel order in both methods, not the
 * order of the declarations.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 查看粉丝 */
public class FindFriendInfoRsEntity implements Parcelable{

	/** 	用户id  */
	public String userid;
	/**  用户名  */				
	public String username;
	/**  军团等级 */
	public String aglevel;
	/**  军团名 */				
	public String agshortname;
	/** 	军团身份  */
	public String agtype;
	/** 		 才华等级           */
	public String talentlevel;
	/**    财富等级 */
	public String richlever;
	/**   用户头像 */
	public String headiconurl;
	/**   勋章 */
	public String medalmark;
	/**  用户靓号 */				
	public String prettycode;
	/**    房间ID */				
	public String roomid;
	
	/** 直播状态 */
	public String roomisonline;
	/**   房间名字 */
	public String roomname;
	/**   财富等级 */
	public String roomricheslevel;
	/**   角色 */
	public String roomrole;
	/**   才华等级 */				
	public String roomtalentlevel;
	/**  用于搜索的关键词 */
	public String keyword;	
	/**
	 * role and roomrole are separate fields and both travel in the parcel, with roomrole before
	 * keyword and role.
	 */
	public String role;
	/**  房间头像 */
	public String roomheadiconurl;
	/** 房间直播视频流地址 */
	public String roomVedioLink;

	/**
	 * Reads twenty strings. roomVedioLink, declared last, is read right after roomid, and
	 * roomheadiconurl comes before roomrole, matching writeToParcel.
	 */
	public static final Creator<FindFriendInfoRsEntity> CREATOR = new Parcelable.Creator<FindFriendInfoRsEntity>() {
		@Override
		public FindFriendInfoRsEntity createFromParcel(Parcel source) {
			// Starts from the implicit constructor, so every field is null until the reads below
			// assign it.
			FindFriendInfoRsEntity findFriendInfoRsEntity = new FindFriendInfoRsEntity();
			findFriendInfoRsEntity.userid = source.readString();
			findFriendInfoRsEntity.username = source.readString();
			findFriendInfoRsEntity.aglevel = source.readString();
			findFriendInfoRsEntity.agshortname = source.readString();
			findFriendInfoRsEntity.agtype = source.readString();
			findFriendInfoRsEntity.talentlevel = source.readString();
			findFriendInfoRsEntity.richlever = source.readString();
			findFriendInfoRsEntity.headiconurl = source.readString();
			findFriendInfoRsEntity.medalmark = source.readString();
			findFriendInfoRsEntity.prettycode = source.readString();
			findFriendInfoRsEntity.roomid = source.readString();
			findFriendInfoRsEntity.roomVedioLink = source.readString();
			findFriendInfoRsEntity.roomisonline = source.readString();
			findFriendInfoRsEntity.roomname = source.readString();
			findFriendInfoRsEntity.roomricheslevel = source.readString();
			findFriendInfoRsEntity.roomtalentlevel = source.readString();
			findFriendInfoRsEntity.roomheadiconurl = source.readString();
			findFriendInfoRsEntity.roomrole = source.readString();
			findFriendInfoRsEntity.keyword = source.readString();
			findFriendInfoRsEntity.role = source.readString();
			return findFriendInfoRsEntity;
		}

		// newArray(n) yields n null slots for the framework to fill.
		@Override
		public FindFriendInfoRsEntity[] newArray(int size) {
			return new FindFriendInfoRsEntity[size];
		}
	};


	/**
	 * Zero: the parcel carries strings only and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must mirror createFromParcel line by line. For example, writing roomVedioLink last to match
	 * its declaration would put it where roomisonline is read, and every later field would shift
	 * by one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userid);
		dest.writeString(this.username);
		dest.writeString(this.aglevel);
		dest.writeString(this.agshortname);
		dest.writeString(this.agtype);
		dest.writeString(this.talentlevel);
		dest.writeString(this.richlever);
		dest.writeString(this.headiconurl);
		dest.writeString(this.medalmark);
		dest.writeString(this.prettycode);
		dest.writeString(this.roomid);
		dest.writeString(this.roomVedioLink);
		dest.writeString(this.roomisonline);
		dest.writeString(this.roomname);
		dest.writeString(this.roomricheslevel);
		dest.writeString(this.roomtalentlevel);
		dest.writeString(this.roomheadiconurl);
		dest.writeString(this.roomrole);
		dest.writeString(this.keyword);
		dest.writeString(this.role);
	}
}
