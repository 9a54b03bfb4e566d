/*
 * Holds a result, a message and a KnockRedEnvelopeEntity key. writeToParcel and CREATOR move
 * result and msg through a Parcel in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 敲红包rs
 *
 */
public class KnockRedEnvelopeRs implements Parcelable {

	public String result;
	public String msg;
	public KnockRedEnvelopeEntity key;
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<KnockRedEnvelopeRs> CREATOR = new Creator<KnockRedEnvelopeRs>() {

		@Override
		public KnockRedEnvelopeRs createFromParcel(Parcel source) {
			
			KnockRedEnvelopeRs p = new KnockRedEnvelopeRs();               
			// result is read before msg, matching the writer. Reordering only one side would swap
			// the two strings.
			p.result = source.readString();
			p.msg = source.readString();
	               
			return p;
	                
        	}

		@Override
		public KnockRedEnvelopeRs[] newArray(int size) {
			
			return new KnockRedEnvelopeRs[size];			
		}
		
    	};

}
