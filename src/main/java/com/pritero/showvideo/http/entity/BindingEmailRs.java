/*
 * Holds a response made of result, msg and key strings and implements Parcelable so Android can
 * pass it between components; CREATOR rebuilds an instance from a Parcel filled by writeToParcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BindingEmailRs implements Parcelable {

    public String result;

    public String msg;

    public String key;

    public static final Creator<BindingEmailRs> CREATOR =

    new Creator<BindingEmailRs>() {

        @Override
        public BindingEmailRs createFromParcel(Parcel source) {
            // Fields are read in the order writeToParcel writes them (result, msg, key), so
            // changing one order without the other puts values into the wrong fields.
            BindingEmailRs info = new BindingEmailRs();
            info.result = source.readString();
            info.msg = source.readString();
            info.key = source.readString();

            return info;

        }

        @Override
        public BindingEmailRs[] newArray(int size) {
            return new BindingEmailRs[size];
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
        dest.writeString(this.key);

    }
}
