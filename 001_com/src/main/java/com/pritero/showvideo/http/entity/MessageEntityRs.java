/*
 * Represents one message record with an int id and twenty-one string fields covering the sender,
 * the message text, levels, guild details, read state and times. It implements Parcelable:
 * writeToParcel flattens all twenty-two fields into a Parcel in one fixed sequence, and CREATOR
 * reads them back in that same sequence. The field declaration order does not match the parcel
 * order, so any field that is added or moved must change both methods in step.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageEntityRs implements Parcelable {
	/**
	 * "id":1,"userid":"","headiconurl":"","sid":"1",//经济公司id
	 * "pid":"1",//帖子id "aid":"1",//私信id "title":"",//私信标题 "content":
	 * "",//消息内容
	 * 
	 * "talentlevel":"",//才艺等级 "richeslevel":"",//土豪等级
	 * "experiencelevel":"",//经验等级 "agname": "",//公会名称 "agshortname":
	 * "",公会简称 "agtype": "",//公会类型1为黑色2为白色， "agvalue": "",//公会标志图片 "read":
	 * "",//是否已读 "type":"",//消息类型 "time": "",//时间
	 * 
	 * "systemtime": "",//公共时间 "positonname":"" ,//地址位置 "groupid":""//公会id
	 */
	public int id;
	
	public String agname;
	public String agshortname;
	public String agtype;
	public String agvalue;
	public String groupid;
	public String systemtime;
	public String userid;
	public String headiconurl;
	public String talentlevel;
	public String richeslevel; 
	public String experiencelevel;
	public String aglevel;
	public String sid;
	public String pid;
	public String aid;
	public String title;
	public String content;
	public String read;
	public String time;
	public String positonname;
	public String type;



	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// id goes first and is the one int value, so the reader must call readInt before any
		// readString. For example, agname, although declared first among the strings, is the
		// thirteenth value in the parcel.
		dest.writeInt(id);
		dest.writeString(userid);
		dest.writeString(headiconurl);
		dest.writeString(sid);
		dest.writeString(pid);
		dest.writeString(aid);
		dest.writeString(title);
		dest.writeString(content);

		// This second group starts with the three level strings, then aglevel, then the four ag
		// fields. read, type, time, systemtime, positonname and groupid close the sequence.
		dest.writeString(talentlevel);
		dest.writeString(richeslevel);
		dest.writeString(experiencelevel);
		dest.writeString(aglevel);
		dest.writeString(agname);
		dest.writeString(agshortname);
		dest.writeString(agtype);
		dest.writeString(agvalue);
		dest.writeString(read);
		dest.writeString(type);
		dest.writeString(time);
		dest.writeString(systemtime);
		dest.writeString(positonname);
		dest.writeString(groupid);
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MessageEntityRs> CREATOR = new Creator<MessageEntityRs>() {

		@Override
		public MessageEntityRs createFromParcel(Parcel source) {
			MessageEntityRs p = new MessageEntityRs();
			// This must be a readInt to match the writeInt above. A readString here would consume
			// the wrong bytes and shift every field that follows.
			p.id = source.readInt();
			p.userid = source.readString();
			p.headiconurl = source.readString();
			p.sid = source.readString();
			p.pid = source.readString();
			p.aid = source.readString();
			p.title = source.readString();
			p.content = source.readString();

			// This second block mirrors the second write group in the same order, which includes
			// type being read before time.
			p.talentlevel = source.readString();
			p.richeslevel = source.readString();
			p.experiencelevel = source.readString();
			p.aglevel = source.readString();
			p.agname = source.readString();
			p.agshortname = source.readString();
			p.agtype = source.readString();
			p.agvalue = source.readString();
			p.read = source.readString();
			p.type = source.readString();
			p.time = source.readString();
			p.systemtime = source.readString();
			p.positonname = source.readString();
			p.groupid = source.readString();
			
			return p;

		}

		@Override
		public MessageEntityRs[] newArray(int size) {

			return new MessageEntityRs[size];
		}

	};

}
