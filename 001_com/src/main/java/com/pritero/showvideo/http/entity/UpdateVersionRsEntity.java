/*
 * Holds the five string fields of a version-update result and moves them through an Android
 * Parcel. createFromParcel reads version, update, url, descri and isblack in exactly the order
 * writeToParcel writes them, because a Parcel records only values, not names.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionRsEntity implements Parcelable {
    public String version; //String	版本
    public String update; //String	更新方式
    public String url; //String	更新地址
    public String descri; //String	描述
    public String isblack; //String	是否在黑名单中

    public static final Parcelable.Creator<UpdateVersionRsEntity> CREATOR = new Parcelable.Creator<UpdateVersionRsEntity>() {
        @Override public UpdateVersionRsEntity createFromParcel(Parcel source) {
            UpdateVersionRsEntity rs = new UpdateVersionRsEntity();
            rs.version = source.readString();
            rs.update = source.readString();
            rs.url = source.readString();
            rs.descri = source.readString();
            rs.isblack = source.readString();
            return rs;
        }

        @Override public UpdateVersionRsEntity[] newArray(int size) {
            return new UpdateVersionRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because every field is a plain String and no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added at the same position here and in createFromParcel.
        dest.writeString(this.version);
        dest.writeString(this.update);
        dest.writeString(this.url);
        dest.writeString(this.descri);
        dest.writeString(this.isblack);
    }
}
