/*
 * Holds one member row of a guild check list as nine public string fields and lets it travel in a
 * Parcel. writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads
 * them back in that same order into a new instance. The two methods must stay aligned whenever a
 * field is added or moved.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewAGCheckMemberListRsEntity implements Parcelable {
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
	 * 职位名称
	 */
	public String positonname;
	/**
	 * 描述(公会宣言或推荐语)
	 */
	public String des;
	/**
	 * 是否审核该用户 0否 1批准 2拒绝（替换掉原来的 管理操作的 type参数）
	 */
	public String ischeck;
	
	/**
	 * Rebuilds an instance from a Parcel. A field that was null when written with writeString
	 * comes back as null.
	 */
	public static final Creator<NewAGCheckMemberListRsEntity> CREATOR = new Creator<NewAGCheckMemberListRsEntity>() {

		@Override
		public NewAGCheckMemberListRsEntity createFromParcel(Parcel source) {
			NewAGCheckMemberListRsEntity ret = new NewAGCheckMemberListRsEntity();
			ret.userid = source.readString();
			ret.username = source.readString();
			ret.talentlevel = source.readString();
			ret.richlever = source.readString();
			ret.headiconurl = source.readString();
			ret.role = source.readString();
			ret.positonname = source.readString();
			ret.des = source.readString();
			ret.ischeck = source.readString();
			return ret;
		}

		@Override
		public NewAGCheckMemberListRsEntity[] newArray(int size) {
			return new NewAGCheckMemberListRsEntity[size];
		}
	};
	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents flag is 0.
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
		dest.writeString(positonname);
		dest.writeString(des);
		dest.writeString(ischeck);
	}
}
