/*
 * A parcelable holder for four strings. writeToParcel writes them in a fixed order and CREATOR
 * reads them back in that same order into a fresh instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemNoticeRsEntity implements Parcelable
{
    public String noticeid;
    public String title;
    public String content;
    public String time;


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parcel layout is noticeid, title, content, time. createFromParcel depends on exactly
        // this sequence, so both methods must change together.
        dest.writeString(noticeid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(time);
    }


    public static final Creator<SystemNoticeRsEntity> CREATOR = new Creator<SystemNoticeRsEntity>()
    {
        @Override
        public SystemNoticeRsEntity createFromParcel(Parcel source)
        {
            // Assignments follow the write order; strings written as null are read back as null.
            SystemNoticeRsEntity p = new SystemNoticeRsEntity();
            p.noticeid = source.readString();
            p.title = source.readString();
            p.content = source.readString();
            p.time = source.readString();
            return p;
        }


        @Override
        public SystemNoticeRsEntity[] newArray(int size)
        {
            return new SystemNoticeRsEntity[size];
        }
    };
}
