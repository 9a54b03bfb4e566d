/*
 * Holds a result, a message and a list of SystemNoticeRsEntity items, and can be passed as an
 * Android Parcel. Only the two strings are parceled.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SystemNoticeRs implements Parcelable
{
    public String result;
    public String msg;
    /**
     * The list is not written by writeToParcel, so a copy rebuilt by CREATOR has list null.
     */
    public ArrayList<SystemNoticeRsEntity> list;


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Layout is result then msg; createFromParcel must read in this order.
        dest.writeString(result);
        dest.writeString(msg);
    }


    public static final Creator<SystemNoticeRs> CREATOR = new Creator<SystemNoticeRs>()
    {
        @Override
        public SystemNoticeRs createFromParcel(Parcel source)
        {
            // Fields that are not read keep their default value of null.
            SystemNoticeRs p = new SystemNoticeRs();
            p.result = source.readString();
            p.msg = source.readString();
            return p;
        }


        @Override
        public SystemNoticeRs[] newArray(int size)
        {
            return new SystemNoticeRs[size];
        }
    };
}
