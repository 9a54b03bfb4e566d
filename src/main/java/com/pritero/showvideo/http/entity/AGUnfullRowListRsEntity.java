/*
 * One unfilled position, a position value and its positionname, as a Parcelable item for the list
 * in AGUnfullRowListRs; writeToParcel writes the two strings and createFromParcel reads them back
 * in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AGUnfullRowListRsEntity implements Parcelable {

	public String position;
	public String positionname;

	public static final Parcelable.Creator<AGUnfullRowListRsEntity> CREATOR = new Creator<AGUnfullRowListRsEntity>() {

		@Override
		public AGUnfullRowListRsEntity createFromParcel(Parcel source) {
			AGUnfullRowListRsEntity chatroomRsEntity = new AGUnfullRowListRsEntity();

			// position must be read first because writeToParcel writes it first.
			chatroomRsEntity.position = source.readString();
			chatroomRsEntity.positionname = source.readString();
			

			return chatroomRsEntity;
		}

		@Override
		public AGUnfullRowListRsEntity[] newArray(int size) {
			return new AGUnfullRowListRsEntity[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.position);
		dest.writeString(this.positionname);
	}
}
