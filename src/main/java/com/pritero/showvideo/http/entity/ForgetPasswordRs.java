/*
 * Carries a response with result and msg strings and a ForgetPasswordEntity, and implements
 * Parcelable; writeToParcel and CREATOR move result and msg through the Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgetPasswordRs implements Parcelable {

    public String result;

    public String msg;

    public ForgetPasswordEntity key;

    public static final Creator<ForgetPasswordRs> CREATOR =

    new Creator<ForgetPasswordRs>() {

        @Override
        public ForgetPasswordRs createFromParcel(Parcel source) {
            // Reads result then msg, the same order writeToParcel writes them, so both sides must
            // change together.
            ForgetPasswordRs info = new ForgetPasswordRs();
            info.result = source.readString();
            info.msg = source.readString();

            return info;

        }

        @Override
        public ForgetPasswordRs[] newArray(int size) {
            return new ForgetPasswordRs[size];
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

    }
}
