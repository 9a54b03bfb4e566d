package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Egg game response. result is a code string, and list holds the prize rows described below.
 */
public class NewDropEggGameRs implements Parcelable {
	/**
	 *   result 结果"0"成功  "1"gid为空  "2"userid为空  "3"type为空 "4"没有权限
		 "7"返回错误"8"已经结束     
	 */
	public String result;
	/**
	 * msg 提示
	 */
	public String msg;
	/**
	 * 	总收到的砸金蛋数,
		收到的砸金蛋数,
		称谓ID,productcount:称谓价格,
		称谓结束时间戳秒,value:最终获得的仙币数（中称谓则只返回称谓的值），
		type:奖品类别1皮肤，2称谓
	 */
	public ArrayList<NewDropEggGameRsEntity> list;
	
	public static final Creator<NewDropEggGameRs> CREATOR = new Creator<NewDropEggGameRs>() {

		@Override
		public NewDropEggGameRs createFromParcel(Parcel source) {
			NewDropEggGameRs ret = new NewDropEggGameRs();
			// Unparceling reads result, msg and then list, the same order in which writeToParcel
			// writes them.
			ret.result = source.readString();
			ret.msg = source.readString();
			ret.list = source.readArrayList(NewDropEggGameRsEntity.class.getClassLoader());
			return ret;
		}

		@Override
		public NewDropEggGameRs[] newArray(int size) {
			return new NewDropEggGameRs[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeList(list);
	}
}
