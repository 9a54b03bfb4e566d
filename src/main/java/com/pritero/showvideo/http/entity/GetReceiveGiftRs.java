/*
 * Carries a response of result and msg strings and a list of GetReceiveGiftRsEntity records, and
 * implements Parcelable so result and msg can pass through a Parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetReceiveGiftRs implements Parcelable {

    public String result;

    public String msg;

    public ArrayList<GetReceiveGiftRsEntity> list;

    public static final Creator<GetReceiveGiftRs> CREATOR = new Creator<GetReceiveGiftRs>() {

        @Override
        public GetReceiveGiftRs createFromParcel(Parcel source) {
            // Reads result then msg in writeToParcel's order, so the two methods must stay
            // aligned.
            GetReceiveGiftRs info = new GetReceiveGiftRs();
            info.result = source.readString();
            info.msg = source.readString();


            return info;

        }

        @Override
        public GetReceiveGiftRs[] newArray(int size) {
            return new GetReceiveGiftRs[size];
        }
    };

    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.result);
        dest.writeString(this.msg);

    }
}
