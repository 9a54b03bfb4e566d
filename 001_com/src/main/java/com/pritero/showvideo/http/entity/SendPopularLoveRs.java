/*
 * Holds a result string, a message and a SendPopularLoveRsEntity, and lets Android pass the object
 * between components as a Parcel. writeToParcel and CREATOR must stay in step field by field.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendPopularLoveRs implements Parcelable
{
    public String result;
    public String msg;
    /**
     * writeToParcel does not write this field, so a copy rebuilt by CREATOR has key set to null.
     */
    public SendPopularLoveRsEntity key;


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parcel is read by position, so this order (result, then msg) must match
        // createFromParcel exactly.
        dest.writeString(result);
        dest.writeString(msg);
    }


    public static final Creator<SendPopularLoveRs> CREATOR = new Creator<SendPopularLoveRs>()
    {
        @Override
        public SendPopularLoveRs createFromParcel(Parcel source)
        {
            SendPopularLoveRs p = new SendPopularLoveRs();
            p.result = source.readString();
            p.msg = source.readString();
            return p;
        }


        @Override
        public SendPopularLoveRs[] newArray(int size)
        {
            return new SendPopularLoveRs[size];
        }
    };


    @Override
    public int describeContents()
    {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }
}
