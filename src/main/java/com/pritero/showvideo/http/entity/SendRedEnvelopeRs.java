/*
 * Holds a result, a message and a GameCoinChangeEntity, and can be passed as an Android Parcel.
 * Only the two strings travel through the parcel.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SendRedEnvelopeRs  implements Parcelable {
    public String result;
    public String msg;
    /**
     * Not written by writeToParcel, so a copy built by CREATOR has key null.
     */
    public GameCoinChangeEntity key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must equal read order in createFromParcel: result, then msg.
        dest.writeString(result);
        dest.writeString(msg);
    }

    public static final Creator<SendRedEnvelopeRs>   CREATOR = new Creator<SendRedEnvelopeRs>()
    {
        @Override
        public SendRedEnvelopeRs createFromParcel(Parcel source)
        {
            // Rebuilds only result and msg; key stays at its default of null.
            SendRedEnvelopeRs  p = new SendRedEnvelopeRs();
            p.result = source.readString();
            p.msg = source.readString();
            return p;
        }


        @Override
        public SendRedEnvelopeRs[] newArray(int size)
        {
            return new SendRedEnvelopeRs[size];
        }
    };
}
