/*
 * Parcelable response of a login validation. result and msg pass through the parcel, written and
 * read in the same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateLoginRs implements Parcelable {
    public String result;
    public String msg;
    public ValidateLoginEntity key;

    public static final Parcelable.Creator<ValidateLoginRs> CREATOR = new Parcelable.Creator<ValidateLoginRs>() {
        @Override public ValidateLoginRs createFromParcel(Parcel source) {
            ValidateLoginRs rs = new ValidateLoginRs();
            // readString returns exactly the value that was written, including null, so an absent
            // msg stays null after the round trip.
            rs.result = source.readString();
            rs.msg = source.readString();
            return rs;
        }

        @Override public ValidateLoginRs[] newArray(int size) {
            return new ValidateLoginRs[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }
}
