/*
 * Carries a response of result and msg strings plus a list of GetHonorListRsEntity items, and
 * implements Parcelable; writeToParcel and CREATOR move result and msg through the Parcel in the
 * same order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetHonorListRs implements Parcelable {

    public String result;

    public String msg;

    public ArrayList<GetHonorListRsEntity> list;

    public static final Creator<GetHonorListRs> CREATOR = 
    		
    new Creator<GetHonorListRs>() {

            @Override
            public GetHonorListRs createFromParcel(Parcel source) {
                GetHonorListRs info = new GetHonorListRs();
                info.result = source.readString();
                info.msg = source.readString();


                return info;

            }

            @Override
            public GetHonorListRs[] newArray(int size) {
                // For example, newArray(3) gives an array of three null slots for the framework to
                // fill.
                return new GetHonorListRs[size];
            }
        };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.result);
        dest.writeString(this.msg);

    }
}
