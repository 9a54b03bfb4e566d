/*
 * Carries one AG record as plain strings and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel writes the twenty-two fields in a fixed order, and CREATOR builds a
 * new instance by reading them back in that order. Numeric-looking values such as ranking, aglevel
 * and the counts stay strings, so callers must parse them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 军团的基本信息类  */
public class AGInfoRsEntity implements Parcelable{

	public String agname;	//军团名称
	public String createtime;				
	public String aguserid;					//团长id		
	public String aguserlevel;					//团长等级		
	public String agusername;				//团长名字 		
	public String ranking;					//排名		
	public String agnotice;					//军团通知		
	public String updatetime;				//军团更新时间 	
	public String aglevel;					//军团等级		
	public String agshortname;				//军团简称		
	public String aglevelname;				//军团等级头衔		
	public String agvalue;		//军团经验
	public String agofficercount;//副官个数	
	public String agmembercount;//成员个数		
	public String mypositontype;				
	public String agtype;					//军团类型			
	public String agheadiconurl;	//军团头像图片 		
	/**
	 * Starts as "0" only on instances built with new. createFromParcel overwrites it with whatever
	 * was written, so a null written here comes back as null, not "0".
	 */
	public String agtotalvalue="0"; 	//军团总经验
	public String occroomcount; //在线直播房间数 
	
	
	/** 军团次团长信息 */
	public String aguserid_vice;	//次团长id
	public String aguserlevel_vice;	//次团长等级
	public String agusername_vice;	//次团长名字

	/**
	 * Reads the twenty-two strings in exactly the order writeToParcel writes them. A new field must
	 * be added at the same position in both methods, or every later value shifts.
	 */
	public static final Parcelable.Creator<AGInfoRsEntity> CREATOR = new Parcelable.Creator<AGInfoRsEntity>() {
		@Override
		public AGInfoRsEntity createFromParcel(Parcel source) {
			AGInfoRsEntity agInfoRsEntity = new AGInfoRsEntity();
			// Each readString takes the next string in the parcel, so this first read yields
			// agname because agname is written first.
			agInfoRsEntity.agname = source.readString();
			agInfoRsEntity.createtime = source.readString();
			agInfoRsEntity.aguserid = source.readString();
			agInfoRsEntity.aguserlevel = source.readString();
			agInfoRsEntity.agusername = source.readString();
			agInfoRsEntity.ranking = source.readString();
			agInfoRsEntity.agnotice = source.readString();
			agInfoRsEntity.updatetime = source.readString();
			agInfoRsEntity.aglevel = source.readString();
			agInfoRsEntity.agshortname = source.readString();
			agInfoRsEntity.aglevelname = source.readString();
			agInfoRsEntity.agvalue = source.readString();
			agInfoRsEntity.agofficercount = source.readString();
			agInfoRsEntity.agmembercount = source.readString();
			agInfoRsEntity.mypositontype = source.readString();
			agInfoRsEntity.agtype = source.readString();
			agInfoRsEntity.agheadiconurl = source.readString();
			agInfoRsEntity.agtotalvalue = source.readString();
			agInfoRsEntity.occroomcount = source.readString();
			agInfoRsEntity.aguserid_vice = source.readString();
			agInfoRsEntity.aguserlevel_vice = source.readString();
			agInfoRsEntity.agusername_vice = source.readString();
			return agInfoRsEntity;
		}

		// Returns an array of the requested length filled with nulls for the framework to fill;
		// newArray(3) gives three null slots.
		@Override
		public AGInfoRsEntity[] newArray(int size) {
			return new AGInfoRsEntity[size];
		}
	};

	/**
	 * Zero means the written data holds no file descriptors; writeToParcel only writes strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel.writeString accepts null, so unset fields need no check here; the flags argument is
	 * not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.agname);
		dest.writeString(this.createtime);
		dest.writeString(this.aguserid);
		dest.writeString(this.aguserlevel);
		dest.writeString(this.agusername);
		dest.writeString(this.ranking);
		dest.writeString(this.agnotice);
		dest.writeString(this.updatetime);
		dest.writeString(this.aglevel);
		dest.writeString(this.agshortname);
		dest.writeString(this.aglevelname);
		dest.writeString(this.agvalue);
		dest.writeString(this.agofficercount);
		dest.writeString(this.agmembercount);
		dest.writeString(this.mypositontype);
		dest.writeString(this.agtype);
		dest.writeString(this.agheadiconurl);
		dest.writeString(this.agtotalvalue);
		dest.writeString(this.occroomcount);
		dest.writeString(this.aguserid_vice);
		dest.writeString(this.aguserlevel_vice);
		dest.writeString(this.agusername_vice);
	}
}
