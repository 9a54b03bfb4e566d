/*
 * Holds a result, a message, a ResultKeyEntity and a list of UserInfoRsEntity. It extends
 * BaseRequest as well as implementing Parcelable, so it also carries the inherited request fields.
 * Parceling moves only result and msg.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServerResponseRs extends BaseRequest implements Parcelable
{
    public String result;
    public String msg;
    /**
     * Neither key nor list is written to the parcel; a rebuilt copy has both as null.
     */
    public ResultKeyEntity key;
    public ArrayList<UserInfoRsEntity> list;


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parcel holds result then msg, and createFromParcel must read them in that order.
        dest.writeString(result);
        dest.writeString(msg);
    }


    public static final Creator<ServerResponseRs> CREATOR = new Creator<ServerResponseRs>()
    {
        @Override
        public ServerResponseRs createFromParcel(Parcel source)
        {
            // Fields not read here keep their defaults.
            ServerResponseRs p = new ServerResponseRs();
            p.result = source.readString();
            p.msg = source.readString();
            return p;
        }


        @Override
        public ServerResponseRs[] newArray(int size)
        {
            return new ServerResponseRs[size];
        }
    };
}
