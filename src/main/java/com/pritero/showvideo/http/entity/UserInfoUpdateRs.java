/*
 * Parcelable result of a profile update. result and msg are written in that order, and
 * createFromParcel reads them back in the same order into a new instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoUpdateRs implements Parcelable {
    public String result;
    public String msg;

    public static final Creator<UserInfoUpdateRs> CREATOR = new Creator<UserInfoUpdateRs>() {
        @Override public UserInfoUpdateRs createFromParcel(Parcel source) {
            UserInfoUpdateRs rs = new UserInfoUpdateRs();
            // Swapping these two reads would silently exchange result and msg, because both are
            // Strings.
            rs.result = source.readString();
            rs.msg = source.readString();
            return rs;
        }

        @Override public UserInfoUpdateRs[] newArray(int size) {
            return new UserInfoUpdateRs[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
