/*
 * Carries a user-info response across Android parcels: writeToParcel writes result, msg, list and
 * lists in that order, and CREATOR reads them back in the same order into a new instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserInfoRs implements Parcelable {
    public String result;
    public String msg;
    public ArrayList<UserInfoRsEntity> list;
    public ArrayList<ArrayList<UserInfoRsEntity>> lists;

    public static final Parcelable.Creator<UserInfoRs> CREATOR = new Parcelable.Creator<UserInfoRs>() {
        @Override public UserInfoRs createFromParcel(Parcel source) {
            // Reads result then msg in writeToParcel order. Both are bare strings with no field
            // names, so swapping either side exchanges them without any error.
            UserInfoRs rs = new UserInfoRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            // Uses the entity class loader so each element is rebuilt through the UserInfoRsEntity
            // CREATOR; a list written as null comes back null.
            rs.list = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
            // Each inner list is written as a generic value and read back with the same loader, so
            // its entities are rebuilt too.
            rs.lists = source.readArrayList(UserInfoRsEntity.class.getClassLoader());
            return rs;
        }

        @Override public UserInfoRs[] newArray(int size) {
            return new UserInfoRs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        // writeList accepts null, so list and lists may be null on either side.
        dest.writeList(this.list);
        dest.writeList(this.lists);
    }
}
