/*
 * Models a user profile of six strings, filled from JSON by Gson and passed between components as
 * a Parcelable. writeToParcel and CREATOR carry the six fields declared here in one shared order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class QQUserInfoRs extends BaseRequest implements Parcelable {
	public String nickname;
	public String gender;
	public String province;
	public String figureurl;
	public String openid;
	public String accesstoken;

	
	/**
	 * Returns a new instance parsed from the JSON argument and leaves this one untouched, or
	 * returns null for a null or empty string. JSON keys must equal field names, for example
	 * "nickname" or "figureurl". Gson throws on malformed input.
	 */
	public QQUserInfoRs getQQLoginRs(String resulut) {
		if (!TextUtils.isEmpty(resulut)) {
			QQUserInfoRs mQQLoginRs = null;
			Gson orderPayGson = new Gson();
			mQQLoginRs = orderPayGson.fromJson(resulut, QQUserInfoRs.class);
			return mQQLoginRs;
		} else {
			return null;
		}
	}
    
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null strings and read back as null.
		dest.writeString(nickname); 
    	dest.writeString(gender);
    	dest.writeString(province);
    	dest.writeString(figureurl);
    	dest.writeString(openid);
    	dest.writeString(accesstoken);
		
	}
    /**
     * Reads nickname, gender, province, figureurl, openid and accesstoken in the order writeToParcel writes them. Both
     * methods must keep that order.
     */
    public static final Parcelable.Creator<QQUserInfoRs> CREATOR = 
            new Creator<QQUserInfoRs>() { 
                @Override
                public QQUserInfoRs createFromParcel(Parcel source) { 
                	QQUserInfoRs dest = new QQUserInfoRs(); 
                	dest.nickname = source.readString(); 
                	dest.gender = source.readString();
                	dest.province = source.readString();
                	dest.figureurl = source.readString();
                	dest.openid = source.readString();
                	dest.accesstoken = source.readString();
                    return dest; 
                } 
                
                @Override
                public QQUserInfoRs[] newArray(int size) { 
                    return new QQUserInfoRs[size]; 
                } 
            }; 
}
