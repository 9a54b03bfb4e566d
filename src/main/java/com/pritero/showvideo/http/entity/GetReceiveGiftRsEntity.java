/*
 * Holds one received-gift record of seven strings (productid, userid, username, userimage, count,
 * gettalentvalue, getwealthvalue) as a Parcelable and is the item type of GetReceiveGiftRs.list;
 * writeToParcel and CREATOR move all seven in one fixed order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetReceiveGiftRsEntity implements Parcelable {



    public String productid;

    public String userid;

    public String username;

    public String userimage;

    /**
     * Count and the two value fields are kept as strings, so callers must parse them before doing
     * arithmetic.
     */
    public String count;

    public String gettalentvalue;

    public String getwealthvalue;


    public static final Creator<GetReceiveGiftRsEntity> CREATOR =

    new Creator<GetReceiveGiftRsEntity>() {

        @Override
        public GetReceiveGiftRsEntity createFromParcel(Parcel source) {
            // Reads follow writeToParcel exactly, productid first and getwealthvalue last; a
            // mismatch at one position shifts every later field.
            GetReceiveGiftRsEntity info = new GetReceiveGiftRsEntity();
            info.productid = source.readString();
            info.userid = source.readString();
            info.username = source.readString();
            info.userimage = source.readString();
            info.count = source.readString();
            info.gettalentvalue = source.readString();
            info.getwealthvalue = source.readString();

            return info;

        }

        @Override
        public GetReceiveGiftRsEntity[] newArray(int size) {
            return new GetReceiveGiftRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.productid);
        dest.writeString(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.userimage);
        dest.writeString(this.count);
        dest.writeString(this.gettalentvalue);
        dest.writeString(this.getwealthvalue);



    }
}
