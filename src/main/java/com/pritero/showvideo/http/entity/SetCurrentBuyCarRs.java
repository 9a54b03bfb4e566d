/*
 * Holds a result and a message and can cross Android component boundaries as a Parcel. Both fields
 * are written and read, so the whole object survives a round trip.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SetCurrentBuyCarRs implements Parcelable
{
    public String result;
    public String msg;


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Layout is result then msg; createFromParcel reads in this order.
        dest.writeString(result);
        dest.writeString(msg);
    }


    public static final Creator<SetCurrentBuyCarRs> CREATOR = new Creator<SetCurrentBuyCarRs>()
    {
        @Override
        public SetCurrentBuyCarRs createFromParcel(Parcel source)
        {
            // Each read matches one write above, position for position.
            SetCurrentBuyCarRs p = new SetCurrentBuyCarRs();
            p.result = source.readString();
            p.msg = source.readString();
            return p;
        }


        @Override
        public SetCurrentBuyCarRs[] newArray(int size)
        {
            return new SetCurrentBuyCarRs[size];
        }
    };
}
