/*
 * Holds a password and user id pair as a Parcelable; writeToParcel writes the two strings and
 * CREATOR reads them back into a new instance.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgetPasswordEntity implements Parcelable {



    public String password;

    public String userid;



    public static final Creator<ForgetPasswordEntity> CREATOR =

    new Creator<ForgetPasswordEntity>() {

        @Override
        public ForgetPasswordEntity createFromParcel(Parcel source) {
            // The read order must stay password then userid to match writeToParcel, or the two
            // values swap.
            ForgetPasswordEntity info = new ForgetPasswordEntity();
            info.password = source.readString();
            info.userid = source.readString();

            return info;

        }

        @Override
        public ForgetPasswordEntity[] newArray(int size) {
            return new ForgetPasswordEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.password);
        dest.writeString(this.userid);

    }
}
