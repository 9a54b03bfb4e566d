/*
 * Holds the outcome of entering a game room as strings: kick and chat-ban times, counts, type and
 * error text. It is Parcelable; writeToParcel writes the six fields in declaration order, and
 * CREATOR reads them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 进入游戏房间的信息类 */
public class EnterGameChatroomEntity implements Parcelable {

	/** 被踢时间 */
	public String kicktime;
	/** 禁言时间 */
	public String banchattime;
	/** 当前房间人数 */
	public String count;
	/** 房间类别 */
	public String type;
	/** 错误描述 */
	public String errdes;
	/** 房间最大在线人数 */
	public String max_count;

	public static final Creator<EnterGameChatroomEntity> CREATOR = new Creator<EnterGameChatroomEntity>() {
		@Override
		public EnterGameChatroomEntity createFromParcel(Parcel source) {
			// Each read consumes the next string, so kicktime comes first here because it is
			// written first. Inserting a field in only one of the two methods shifts every later
			// value.
			EnterGameChatroomEntity enterGameChatroomEntity = new EnterGameChatroomEntity();
			enterGameChatroomEntity.kicktime = source.readString();
			enterGameChatroomEntity.banchattime = source.readString();
			enterGameChatroomEntity.count = source.readString();
			enterGameChatroomEntity.type = source.readString();
			enterGameChatroomEntity.errdes = source.readString();
			enterGameChatroomEntity.max_count = source.readString();
			return enterGameChatroomEntity;
		}

		@Override
		public EnterGameChatroomEntity[] newArray(int size) {
			return new EnterGameChatroomEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.kicktime);
		dest.writeString(this.banchattime);
		dest.writeString(this.count);
		dest.writeString(this.type);
		dest.writeString(this.errdes);
		dest.writeString(this.max_count);
	}
}
