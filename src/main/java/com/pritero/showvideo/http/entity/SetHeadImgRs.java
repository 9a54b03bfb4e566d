/*
 * Holds a single string, res, behind a getter and setter, and parcels that one string. It can be
 * built empty or from a string array.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：设置头像的请求及响应 - 响应
 *
 */
public class SetHeadImgRs implements Parcelable
{
    private String res;


    public SetHeadImgRs()
    {
    }


    /**
     * Takes only the first element. A null array throws NullPointerException and an empty one
     * throws ArrayIndexOutOfBoundsException; any later elements are ignored.
     */
    public SetHeadImgRs(String[] info)
    {
        res = info[0];
    }


    public static final Creator<SetHeadImgRs> CREATOR = new Creator<SetHeadImgRs>()
    {
        @Override
        public SetHeadImgRs createFromParcel(Parcel source)
        {
            SetHeadImgRs p = new SetHeadImgRs();
            // The parcel holds just res, written by writeToParcel below.
            p.res = source.readString();
            return p;
        }


        @Override
        public SetHeadImgRs[] newArray(int size)
        {
            return new SetHeadImgRs[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(res);
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    public String getRes()
    {
        return res;
    }


    public void setRes(String res)
    {
        this.res = res;
    }


    @Override
    public String toString()
    {
        // This returns Object's default form, the class name and a hash code, so res does not
        // appear in it.
        return super.toString();
    }
}
