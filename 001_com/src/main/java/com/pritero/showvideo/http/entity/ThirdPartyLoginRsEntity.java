/*
 * Carries the two strings of a third-party login response, userid and userpass, through an Android
 * Parcel. CREATOR rebuilds an instance by reading the strings in the same order that writeToParcel
 * writes them.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLoginRsEntity implements Parcelable {
    public String userid; // 数字ID
    public String userpass; // 临时通信用密码

    public static final Parcelable.Creator<ThirdPartyLoginRsEntity> CREATOR = new Parcelable.Creator<ThirdPartyLoginRsEntity>() {
        @Override public ThirdPartyLoginRsEntity createFromParcel(Parcel source) {
            ThirdPartyLoginRsEntity rs = new ThirdPartyLoginRsEntity();
            // Reads must follow the write order, userid first and then userpass, or the two values
            // swap without any error.
            rs.userid = source.readString();
            rs.userpass = source.readString();
            return rs;
        }

        @Override public ThirdPartyLoginRsEntity[] newArray(int size) {
            return new ThirdPartyLoginRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.userpass);
    }
}
