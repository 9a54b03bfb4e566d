/*
 * A parcelable holder for five strings. writeToParcel flattens them and CREATOR rebuilds a new
 * instance. Fields are matched by their position in the parcel, not by their names.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendPopularLoveRsEntity implements Parcelable
{
    public String experiencelevel;
    public String userpopular;
    public String time;
    public String type;
    public String des;


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This sequence (experiencelevel, userpopular, time, type, des) is the parcel layout.
        // Adding or reordering a field means changing this method and createFromParcel together,
        // or every later field is read into the wrong slot.
        dest.writeString(experiencelevel);
        dest.writeString(userpopular);
        dest.writeString(time);
        dest.writeString(type);
        dest.writeString(des);
    }


    public static final Creator<SendPopularLoveRsEntity> CREATOR = new Creator<SendPopularLoveRsEntity>()
    {
        @Override
        public SendPopularLoveRsEntity createFromParcel(Parcel source)
        {
            // The reads mirror the write order one for one; a null string written earlier comes
            // back as null.
            SendPopularLoveRsEntity p = new SendPopularLoveRsEntity();
            p.experiencelevel = source.readString();
            p.userpopular = source.readString();
            p.time = source.readString();
            p.type = source.readString();
            p.des = source.readString();
            return p;
        }


        @Override
        public SendPopularLoveRsEntity[] newArray(int size)
        {
            // Only allocates the array; every element starts as null.
            return new SendPopularLoveRsEntity[size];
        }
    };
}
