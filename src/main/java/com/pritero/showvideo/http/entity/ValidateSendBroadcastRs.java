/*
 * Parcelable response to a broadcast send, carrying result and msg through the parcel in matching
 * write and read order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateSendBroadcastRs implements Parcelable{
    public String result;//成功与否
    public String msg;//出错描述
    public GameCoinChangeEntity key;//返回数据

    public static final Parcelable.Creator<ValidateSendBroadcastRs> CREATOR = new Parcelable.Creator<ValidateSendBroadcastRs>() {
        @Override public ValidateSendBroadcastRs createFromParcel(Parcel source) {
            ValidateSendBroadcastRs rs = new ValidateSendBroadcastRs();
            // result is always the first string in the parcel and msg the second, and
            // createFromParcel depends on that order.
            rs.result = source.readString();
            rs.msg = source.readString();
            return rs;
        }

        @Override public ValidateSendBroadcastRs[] newArray(int size) {
            return new ValidateSendBroadcastRs[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }
}
