/*
 * Holds the reply listing unfilled positions: result, msg and a list of AGUnfullRowListRsEntity,
 * made Parcelable so it can travel between Android components. writeToParcel writes the two
 * strings and then the list, and CREATOR reads them back in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AGUnfullRowListRs implements Parcelable {
	
	public String result;
	public String msg;
	public ArrayList<AGUnfullRowListRsEntity>  list;

	public static final Parcelable.Creator<AGUnfullRowListRs> CREATOR = new Creator<AGUnfullRowListRs>() {

		@Override
		public AGUnfullRowListRs createFromParcel(Parcel source) {
			AGUnfullRowListRs connectionRs = new AGUnfullRowListRs();

			connectionRs.result = source.readString();
			connectionRs.msg = source.readString();
			// The entity class loader lets the parcel recreate each AGUnfullRowListRsEntity from
			// the class name that writeList stores; a null list comes back as null.
			connectionRs.list = source.readArrayList(AGUnfullRowListRsEntity.class.getClassLoader());

			return connectionRs;
		}

		@Override
		public AGUnfullRowListRs[] newArray(int size) {
			return new AGUnfullRowListRs[size];
		}

	};

	@Override
	public int describeContents() {
		// Zero, as the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeList(this.list);
	}
}
