/*
 * Wraps a single getcoin string as a Parcelable that writes and reads that one value.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class KnockRedEnvelopeEntity implements Parcelable{
	
	public String getcoin;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getcoin);
	}
	
	public static final Creator<KnockRedEnvelopeEntity> CREATOR = new Creator<KnockRedEnvelopeEntity>() {

		@Override
		public KnockRedEnvelopeEntity createFromParcel(Parcel source) {
			
			KnockRedEnvelopeEntity p = new KnockRedEnvelopeEntity();  
			
			// There is one string in the parcel, so a single readString restores the object. A
			// null getcoin stays null.
			p.getcoin = source.readString();
			return p;
	                
		}

		@Override
		public KnockRedEnvelopeEntity[] newArray(int size) {
			
			return new KnockRedEnvelopeEntity[size];			
		}
		
	};
	
}
