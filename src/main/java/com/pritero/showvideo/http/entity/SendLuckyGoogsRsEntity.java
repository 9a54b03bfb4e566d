/*
 * A parcelable holder for three strings. writeToParcel and CREATOR flatten and rebuild it by
 * position.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendLuckyGoogsRsEntity implements Parcelable
{
    public String description;
    public String productid;
    public String lukeyvalue;

    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parcel layout is description, productid, lukeyvalue. The reader below must use the
        // same order, or values land in the wrong fields.
        dest.writeString(description);
        dest.writeString(productid);
        dest.writeString(lukeyvalue);
    }


    public static final Creator<SendLuckyGoogsRsEntity> CREATOR = new Creator<SendLuckyGoogsRsEntity>()
    {
        @Override
        public SendLuckyGoogsRsEntity createFromParcel(Parcel source)
        {
            // Reads mirror the write order; a null written string comes back as null.
            SendLuckyGoogsRsEntity p = new SendLuckyGoogsRsEntity();
            p.description = source.readString();
            p.productid = source.readString();
            p.lukeyvalue = source.readString();
            return p;
        }


        @Override
        public SendLuckyGoogsRsEntity[] newArray(int size)
        {
            return new SendLuckyGoogsRsEntity[size];
        }
    };
}
