/*
 * Models a login response of nine string fields, built from JSON with Gson and passed between
 * components as a Parcelable. getQQLoginRs turns raw JSON into a fresh instance, and writeToParcel
 * and CREATOR carry that instance's fields in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class QQLoginRs implements Parcelable {
    public String ret;
    public String pay_token;
    public String pf;
    public String openid;
    public String expires_in;
	public String pfkey;
	public String msg;
	public String access_token;
	public String login_cost;
	

	/**
	 * Neither reads nor changes this object: it returns a new instance parsed from the argument,
	 * or null when the argument is null or empty. Gson matches JSON keys to field names exactly,
	 * so "openid" fills openid, and unmatched keys are ignored. Malformed JSON makes Gson throw.
	 */
	public QQLoginRs getQQLoginRs(String resulut) {
		if (!TextUtils.isEmpty(resulut)) {
			QQLoginRs mQQLoginRs = null;
			Gson orderPayGson = new Gson();
			mQQLoginRs = orderPayGson.fromJson(resulut, QQLoginRs.class);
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
		dest.writeString(ret);
		dest.writeString(pay_token);
		dest.writeString(pf);
		dest.writeString(openid);
		dest.writeString(expires_in);
		dest.writeString(pfkey);
		dest.writeString(msg);
		dest.writeString(access_token);
		dest.writeString(login_cost);
		
	}
    /**
     * Reads the nine strings in writeToParcel order, ret first and login_cost last.
     */
    public static final Parcelable.Creator<QQLoginRs> CREATOR = 
            new Creator<QQLoginRs>() { 
                @Override
                public QQLoginRs createFromParcel(Parcel source) { 
                	QQLoginRs dest = new QQLoginRs(); 
                	dest.ret = source.readString(); 
                	dest.pay_token = source.readString();
                	dest.pf = source.readString();
                	dest.openid = source.readString();
                	dest.expires_in = source.readString();
                	dest.pfkey = source.readString();
                	dest.msg = source.readString();
                	dest.access_token = source.readString();
                	dest.login_cost = source.readString();
                    return dest; 
                } 
                
                @Override
                public QQLoginRs[] newArray(int size) { 
                    return new QQLoginRs[size]; 
                } 
            }; 
}
