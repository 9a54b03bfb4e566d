/*
 * Holds myGold, myGameBean and sign as strings so they can be written to and rebuilt from a
 * Parcel. The order is myGold, then myGameBean, then sign, in both directions. Reordering either
 * method alone would swap values between fields.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameCoinChangeEntity implements Parcelable {
	public String myGold;
	public String myGameBean;
	public String sign;
	   public static final Parcelable.Creator<GameCoinChangeEntity> CREATOR = new Parcelable.Creator<GameCoinChangeEntity>() {
		    
		    @Override
		    public GameCoinChangeEntity createFromParcel(Parcel source) {
		    	GameCoinChangeEntity p = new GameCoinChangeEntity();
		    	p.myGold=source.readString();
		    	p.myGameBean=source.readString();
		    	// sign is the third value read, matching its third write below.
		    	p.sign=source.readString();
		    	
		    	
		        return p;
		    }

		    @Override
		    public GameCoinChangeEntity[] newArray(int size) {
		        return new GameCoinChangeEntity[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myGold);
		dest.writeString(myGameBean);
		dest.writeString(sign);
		

	}
}
