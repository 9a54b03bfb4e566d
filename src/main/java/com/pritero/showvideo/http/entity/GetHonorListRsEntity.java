/*
 * Holds one honor entry of five strings (title, content, time, honorimage and
 * honorimagedescription) as a Parcelable and is the item type of GetHonorListRs.list;
 * writeToParcel and CREATOR move the five fields in one shared order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetHonorListRsEntity implements Parcelable {
	
	

public String title;

public String content;

public String time;

public String honorimage;


public String honorimagedescription;

public static final Creator<GetHonorListRsEntity> CREATOR = 

new Creator<GetHonorListRsEntity>() {

        @Override
        public GetHonorListRsEntity createFromParcel(Parcel source) {
            // The five reads mirror writeToParcel from title to honorimagedescription, so a new
            // field has to be added at the same position on both sides.
            GetHonorListRsEntity info = new GetHonorListRsEntity();
            info.title = source.readString();
            info.content = source.readString();
            info.time = source.readString();
            info.honorimage = source.readString();
            info.honorimagedescription = source.readString();

            return info;

        }

        @Override
        public GetHonorListRsEntity[] newArray(int size) {
            return new GetHonorListRsEntity[size];
        }
    };

public int describeContents() {
    return 0;
}

public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(this.title);
    dest.writeString(this.content);
    dest.writeString(this.time);
    dest.writeString(this.honorimage);
    dest.writeString(this.honorimagedescription);
    
    

}
}
