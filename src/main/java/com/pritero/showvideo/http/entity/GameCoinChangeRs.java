/*
 * Holds a result and msg pair plus a GameCoinChangeEntity. Only result and msg are parceled,
 * written and read in that order, so any new parceled field must be added at the same position in
 * both methods.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameCoinChangeRs implements Parcelable {
	public String result;
	public String msg;
	public GameCoinChangeEntity key;

	   public static final Parcelable.Creator<GameCoinChangeRs> CREATOR = new Parcelable.Creator<GameCoinChangeRs>() {
		    
		    @Override
		    public GameCoinChangeRs createFromParcel(Parcel source) {
		    	GameCoinChangeRs p = new GameCoinChangeRs();
		    	p.result=source.readString();
		    	p.msg=source.readString();
		    	
		    	
		        return p;
		    }

		    @Override
		    public GameCoinChangeRs[] newArray(int size) {
		        return new GameCoinChangeRs[size];
		    }
		};

	@Override
	public int describeContents() {
 
		// Zero: no file descriptors are parceled.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);

		
	}
}
