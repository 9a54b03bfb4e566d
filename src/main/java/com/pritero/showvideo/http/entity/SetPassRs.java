/*
 * Holds result, msg and a plain string key, and parcels all three. The whole object therefore
 * round-trips through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设置密码的请求和响应
 *
 */
public class SetPassRs implements Parcelable
{
    public String result;
    public String msg;
    /**
     * Here key is a String, so it is written and read like the other fields.
     */
    public String key;


    public static final Creator<SetPassRs> CREATOR = new Creator<SetPassRs>()
    {
        @Override
        public SetPassRs createFromParcel(Parcel source)
        {
            SetPassRs p = new SetPassRs();
            // Reads follow the write order: result, msg, key.
            p.result = source.readString();
            p.msg = source.readString();
            p.key = source.readString();
            return p;
        }


        @Override
        public SetPassRs[] newArray(int size)
        {
            return new SetPassRs[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the parcel layout that createFromParcel above depends on.
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(key);
    }


    @Override
    public int describeContents()
    {
        return 0;
    }



}
