package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionRs implements Parcelable {
    public String result; //成功与否.
    public String msg; //出错描述.
    public UpdateVersionRsEntity key; //返回数据

    public static final Parcelable.Creator<UpdateVersionRs> CREATOR = new Parcelable.Creator<UpdateVersionRs>() {
        // Reads result, msg and key, the order writeToParcel writes them. Reordering either side
        // swaps the two strings without any error.
        @Override public UpdateVersionRs createFromParcel(Parcel source) {
            UpdateVersionRs rs = new UpdateVersionRs();
            rs.result = source.readString();
            rs.msg = source.readString();
            rs.key = source.readParcelable(UpdateVersionRsEntity.class.getClassLoader());
            return rs;
        }

        @Override public UpdateVersionRs[] newArray(int size) {
            return new UpdateVersionRs[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeParcelable(this.key, flags);
    }
}
