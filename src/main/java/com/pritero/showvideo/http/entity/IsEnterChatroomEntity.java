/*
 * Holds eleven string values, such as timers, counts and activity links, and passes them through a
 * Parcel. writeToParcel emits them in declaration order, and createFromParcel assigns them back to
 * a new instance in that same sequence.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IsEnterChatroomEntity implements Parcelable {
	/**
	 * 踢人倒计时
	 */
	public String kicktime;
	/**
	 * 禁言倒计时 
	 */
	public String banchattime;
	/**
	 * 人气值 
	 */
	public String userpopular;
	/**
	 * 库存 
	 */
	public String count;
	/**
	 * 梯子数量
	 */
	public String tcount;
	
	/**
	 * 活动图标 
	 */
	public String  activityimage;
	/**
	 * 活动地址 
	 */
	public String activityurl;
	/**
	 *新活动图标
	 */
	public String topurl;
	/**
	 * 是不是热点
	 */
	public String isrsrate;
	/**
	 * 1级守护的开启  1 弹出守护提示框
	 */
	public String gcount;
	public String isshow;
	
	/**
	 * Returning 0 signals that no file descriptors are written; all eleven values are Strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Eleven fields are written in declaration order. CREATOR reads by position, so a field added
	 * here but not there would shift every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.kicktime);
		dest.writeString(this.banchattime);
		dest.writeString(this.userpopular);
		dest.writeString(this.count);
		dest.writeString(this.tcount);
		dest.writeString(this.activityimage);
		dest.writeString(this.activityurl);
		dest.writeString(this.topurl);
		dest.writeString(this.isrsrate);
		dest.writeString(this.gcount);
		dest.writeString(this.isshow);
	}
	
	public static final Creator<IsEnterChatroomEntity> CREATOR = new Creator<IsEnterChatroomEntity>() {

		@Override
		public IsEnterChatroomEntity createFromParcel(Parcel source) {
			// kicktime is read first and isshow last, mirroring the write order. Counts stay
			// strings, so callers must parse them if they need numbers.
			IsEnterChatroomEntity p = new IsEnterChatroomEntity();
			p.kicktime=source.readString();
			p.banchattime=source.readString();
			p.userpopular=source.readString();
			p.count=source.readString();
			p.tcount=source.readString();
			p.activityimage=source.readString();
			p.activityurl=source.readString();
			p.topurl=source.readString();
			p.isrsrate=source.readString();
			p.gcount=source.readString();
			p.isshow=source.readString();
			return p;
		}
		

		// Returns an array of the requested size with every slot null.
		@Override
		public IsEnterChatroomEntity[] newArray(int size) {
			return new IsEnterChatroomEntity[size];
		}
	};

}
