/*
 * Parcelable payload of a login validation holding userid and isblack as strings. writeToParcel
 * writes userid and then isblack, and CREATOR reads them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateLoginEntity implements Parcelable{
	public String userid;//用户ID
	public String isblack;//是否在黑名单

    public static final Parcelable.Creator<ValidateLoginEntity> CREATOR = new Parcelable.Creator<ValidateLoginEntity>() {
        @Override public ValidateLoginEntity createFromParcel(Parcel source) {
            ValidateLoginEntity rs = new ValidateLoginEntity();
            // Order matters because a Parcel keeps values by position, so the first string read is
            // always userid.
            rs.userid = source.readString();
            rs.isblack = source.readString();
            return rs;
        }

        @Override public ValidateLoginEntity[] newArray(int size) {
            return new ValidateLoginEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.isblack);
    }
}
