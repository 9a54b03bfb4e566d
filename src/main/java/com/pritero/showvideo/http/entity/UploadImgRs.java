/*
 * Parcelable response of an image upload. result and msg travel through the parcel in the same
 * order on write and on read.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadImgRs implements Parcelable {
    public String result;
    public String msg;
    public String path;

    public static final Parcelable.Creator<UploadImgRs> CREATOR = new Parcelable.Creator<UploadImgRs>() {
        @Override public UploadImgRs createFromParcel(Parcel source) {
            UploadImgRs rs = new UploadImgRs();
            // Keep the read and write sequences aligned, because a Parcel stores bare values by
            // position, so the first string read is always result.
            rs.result = source.readString();
            rs.msg = source.readString();
            return rs;
        }

        @Override public UploadImgRs[] newArray(int size) {
            return new UploadImgRs[size];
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
