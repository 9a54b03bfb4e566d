/*
 * Holds a result, a message and a ThirdPartyLoginRsEntity, and can be passed as an Android Parcel.
 * Only result and msg go through the parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLoginRs implements Parcelable
{
    public String result;
    public String msg;
    /**
     * writeToParcel skips this field, so a rebuilt copy has key null.
     */
    public ThirdPartyLoginRsEntity key;


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parcel order (result, then msg) must match the reads in createFromParcel.
        dest.writeString(result);
        dest.writeString(msg);
    }


    public static final Creator<ThirdPartyLoginRs> CREATOR = new Creator<ThirdPartyLoginRs>()
    {
        @Override
        public ThirdPartyLoginRs createFromParcel(Parcel source)
        {
            // Rebuilds only the two strings; key keeps its default of null.
            ThirdPartyLoginRs p = new ThirdPartyLoginRs();
            p.result = source.readString();
            p.msg = source.readString();
            return p;
        }


        @Override
        public ThirdPartyLoginRs[] newArray(int size)
        {
            return new ThirdPartyLoginRs[size];
        }
    };
}
