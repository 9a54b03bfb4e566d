/*
 * Carries one guild member row as thirteen public string fields and moves it across a Parcel.
 * writeToParcel writes userid first and rankmark last, and CREATOR.createFromParcel reads them in
 * that same sequence. The two lists must change together, or every later field shifts into the
 * wrong slot. Nothing in this class fills rankmark; it is stored and parceled like the other
 * fields.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAGMemberListRsEntity implements Parcelable {
	/**
	 * 用户ID
	 */
	public String userid;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 主播等级
	 */
	public String talentlevel;
	/**
	 * 富豪等级
	 */
	public String richlever;
	/**
	 * 头像
	 */
	public String headiconurl;
	/**
	 * 角色身份  tinyint 1 保留 2 普通长老 5 高级长老
	 */
	public String role;
	/**
	 * 职位 
	 */
	public String positon;
	/**
	 * 根据职务 设置 value 禁言为剩余时间
	 */
	public String value;
	/**
	 * 有autotips 寄开除条件 offcondition
	 */
	public String offcondition;
	/**
	 * 有自动开启条件 offtype
	 */
	public String offtype;
	/**
	 * 职位名称
	 */
	public String positonname;
	/**
	 * 我的公会ID
	 */
	public String agid;
	/**
	 * 增加职务 后台没有返回，我们用 agid 与 myagid 相比较 如果相同 则给一个可增加职务 标示rankmark=true
	 */
	public String rankmark;
	
	/**
	 * Builds a new instance and assigns each readString result in write order. A field that was
	 * null when written comes back null.
	 */
	public static final Creator<NewAGMemberListRsEntity> CREATOR = new Creator<NewAGMemberListRsEntity>() {

		@Override
		public NewAGMemberListRsEntity createFromParcel(Parcel source) {
			NewAGMemberListRsEntity ret = new NewAGMemberListRsEntity();
			ret.userid = source.readString();
			ret.username = source.readString();
			ret.talentlevel = source.readString();
			ret.richlever = source.readString();
			ret.headiconurl = source.readString();
			ret.role = source.readString();
			ret.positon = source.readString();
			ret.value = source.readString();
			ret.offcondition = source.readString();
			ret.offtype = source.readString();
			ret.positonname = source.readString();
			ret.agid = source.readString();
			ret.rankmark = source.readString();
			return ret;
		}

		// Used when unparceling typed arrays. It only allocates the array, so every slot is null.
		@Override
		public NewAGMemberListRsEntity[] newArray(int size) {
			return new NewAGMemberListRsEntity[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(talentlevel);
		dest.writeString(richlever);
		dest.writeString(headiconurl);
		dest.writeString(role);
		dest.writeString(positon);
		dest.writeString(value);
		dest.writeString(offcondition);
		dest.writeString(offtype);
		dest.writeString(positonname);
		dest.writeString(agid);
		dest.writeString(rankmark);
	}
}
